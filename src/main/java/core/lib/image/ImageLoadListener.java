package core.lib.image;

import app.imageloader.ImageLoadCallback;

/**
 * An image preload callback (ImageLoadCallback) under the name the alternate home page uses.
 */
public abstract class ImageLoadListener extends ImageLoadCallback {
}

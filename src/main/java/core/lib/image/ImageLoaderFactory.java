package core.lib.image;

import app.imageloader.ImageLoaderProvider;

/**
 * The image loader (ImageLoaderProvider) under the name the alternate home page uses.
 */
public class ImageLoaderFactory extends ImageLoaderProvider {
}

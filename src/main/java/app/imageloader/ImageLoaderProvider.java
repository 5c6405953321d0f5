/*
 * Lazily creates one shared ImageLoaderImpl behind the ImageLoader interface, using double-checked
 * locking on the class.
 */
package app.imageloader;

import app.imageloader.impl.ImageLoaderImpl;

public class ImageLoaderProvider {
    private static ImageLoader loader;

    public static ImageLoader getLoader() {
        // The outer check skips locking once the loader exists, and the inner one stops two
        // threads that both saw null from each creating one.
        if (loader == null) {
            synchronized (ImageLoaderProvider.class) {
                if (loader == null) {
                    loader = new ImageLoaderImpl();
                }
            }
        }
        return loader;
    }
}

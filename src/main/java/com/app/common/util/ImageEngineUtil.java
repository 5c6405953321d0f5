package com.app.common.util;

import com.luck.picture.lib.engine.ImageEngine;

import app.util.GlideEngineFactory;

/**
 * The photo picker's image engine (Glide), as the upload page asks for it.
 */
public class ImageEngineUtil {

    /**
     * Hands back the engine GlideEngineFactory builds.
     */
    public static ImageEngine createGlideEngine() {
        return GlideEngineFactory.createGlideEngine();
    }
}

package com.obdatix.common.entity;

import android.net.Uri;

/**
 * Where a large image comes from: a file path or a content/file uri.
 */
public final class ImageSource {

    private final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    /** A file path ("/data/...") or a uri text ("file://", "content://"). */
    public static ImageSource uri(String uriOrPath) {
        if (uriOrPath == null) {
            // A null input gives a source with a null uri instead of throwing.
            return new ImageSource(null);
        }
        Uri parsed = Uri.parse(uriOrPath);
        if (parsed.getScheme() == null) {
            parsed = Uri.fromFile(new java.io.File(uriOrPath));
        }
        return new ImageSource(parsed);
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }

    public Uri getUri() {
        return uri;
    }
}

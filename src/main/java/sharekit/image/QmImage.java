package sharekit.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;

/**
 * An image to share: a url, a file or a bitmap (the first one set is used).
 */
public class QmImage implements Serializable {

    private String url;
    private File file;
    /**
     * Transient because a Bitmap is not Serializable, so a deserialized QmImage keeps only its url
     * or file.
     */
    private transient Bitmap bitmap;

    public static QmImage url(String url) {
        QmImage image = new QmImage();
        image.url = url;
        return image;
    }

    public static QmImage file(File file) {
        QmImage image = new QmImage();
        image.file = file;
        return image;
    }

    public static QmImage bitmap(Bitmap bitmap) {
        QmImage image = new QmImage();
        image.bitmap = bitmap;
        return image;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

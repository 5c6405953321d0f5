/*
 * Shows a chat picture full screen in a plain ImageView. The source is chosen in order: the
 * original image's URL, the thumbnail's URL, then the image_data extra if it starts with "http".
 * That URL goes through ImageLoaderProvider, and any other non-empty path is set directly as a
 * URI. Tapping the picture finishes the screen, and the static image fields are cleared once it
 * has finished.
 */
package com.obdatix.customer.message.im;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity;

import java.io.File;

import app.imageloader.ImageLoaderProvider;

/**
 * A chat picture full screen: the original the chat handed over (PhotoViewActivity's static
 * fields, kept until it finishes), else the extra image_data (a local path or a URL). A tap closes it.
 */
public class QtsPhotoViewActivity extends PhotoViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView below puts this view in place of the layout the superclass set up.
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = getIntent().getStringExtra("image_data");
        String url = mCurrentOriginalImage != null ? mCurrentOriginalImage.getUrl() : null;
        if (TextUtils.isEmpty(url) && mCurrentThumbImage != null) {
            url = mCurrentThumbImage.getUrl();
        }
        // A path starting with "http", which includes "https", is loaded as a URL. A path such as
        // "/sdcard/a.jpg" stays a local path.
        if (TextUtils.isEmpty(url) && path != null && path.startsWith("http")) {
            url = path;
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderProvider.getLoader().displayImage(image, url);
        } else if (!TextUtils.isEmpty(path)) {
            // "/sdcard/a.jpg" becomes a file URI, and a path not starting with "/" is parsed as a
            // URI string.
            image.setImageURI(path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path));
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when finishing, so a recreation after a configuration change still finds
        // the images.
        if (isFinishing()) {
            mCurrentOriginalImage = null;
            mCurrentThumbImage = null;
        }
    }
}

// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.tencent.imsdk.v2.V2TIMImageElem;

/** Shows an image message full screen; the caller sets the images it has before starting it. */
public class PhotoViewActivity extends Activity {
    public static V2TIMImageElem.V2TIMImage mCurrentOriginalImage;
    public static V2TIMImageElem.V2TIMImage mCurrentThumbImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        String path = getIntent() == null ? null : getIntent().getStringExtra("image_data");
        if (path != null) {
            image.setImageURI(android.net.Uri.parse(path));
        }
        setContentView(image);
    }
}

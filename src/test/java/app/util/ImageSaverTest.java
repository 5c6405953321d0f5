package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.mobile.qtsui.image.ViewImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import testsupport.AppTest;

public class ImageSaverTest extends AppTest {

    /** M18: the viewer's save button saves the picture (fetched from the stand-in) into the download folder, says so and opens WeChat to scan it. */
    @Test
    public void viewerSaveWritesThePictureAndOpensWeChat() {
        Intent intent = new Intent(app(), ViewImageActivity.class);
        intent.putStringArrayListExtra("qts_ui_images", new ArrayList<>(Collections.singletonList(backend.img("qr-1801.png"))));
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && "保存".contentEquals(((TextView) child).getText())) {
                child.performClick();
            }
        }
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("二维码自动保存，请从相册里选择", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(ImageSaver.getDownloadDir()).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
        Intent wechat = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
    }
}

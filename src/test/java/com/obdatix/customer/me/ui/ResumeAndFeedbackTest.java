/*
 * Checks three screens of the me package: EditDesActivity for the self-introduction,
 * FeedbackActivity reached by /me/feedback, and AboutUsActivity reached by /me/about_us. Each
 * screen is built from an Intent, either made directly or taken with next(null) after
 * ArouterNavigator starts it from the application. Results are read from the backend state, the
 * latest toast, or the activity's result code and Intent.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.obdatix.customer.me.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.AppConfig;
import app.router.ArouterNavigator;
import testsupport.AppTest;

public class ResumeAndFeedbackTest extends AppTest {

    /** The self-introduction screen (no route; opened with its text extra) refuses empty text, saves the text and returns it. */
    @Test
    public void editSelfIntroduction() {
        login("13855550005");
        Intent intent = new Intent(app(), EditDesActivity.class).putExtra(EditDesActivity.TAG, "旧介绍");
        EditDesActivity edit = Robolectric.buildActivity(EditDesActivity.class, intent).setup().get();
        assertEquals("旧介绍", edit.multiEditLayout.getContent().getText().toString());
        // With the text cleared, saveButton shows the empty-description toast at once and the
        // screen stays open.
        edit.multiEditLayout.getContent().setText("");
        edit.saveButton.performClick();
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
        edit.multiEditLayout.getContent().setText("周末有空，做过家教");
        edit.saveButton.performClick();
        idleUntil(edit::isFinishing);
        assertEquals("周末有空，做过家教", backend.getState().userByMobile("13855550005").introduction);
        // A valid save stores the text on the backend, then finishes with RESULT_OK and hands the
        // same text back under EditDesActivity.TAG.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("周末有空，做过家教", shadowOf(edit).getResultIntent().getStringExtra(EditDesActivity.TAG));
    }

    /** /me/feedback: under 10 characters refused; text, QQ contact and a photo: photo uploaded first, then the feedback sent with its URL. */
    @Test
    public void feedbackWithPhoto() throws Exception {
        login("13855550007");
        ArouterNavigator.newInstance("/me/feedback").navigation(app());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next(null)).setup().get();
        // Three characters fall below the ten-character minimum, so the refusal toast is checked
        // immediately.
        feedback.contentEditText.setText("太短了");
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("反馈内容不能低于10个字哦！", ShadowToast.getTextOfLatestToast());

        File photo = new File(feedback.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // addImage takes the local path of a 20x20 JPEG written to the cache dir. The photo is
        // uploaded before the feedback itself is sent.
        feedback.addImage(photo.getAbsolutePath());
        feedback.contentEditText.setText("报名后一直没有商家联系我，请帮忙看看");
        feedback.contactRadioGroup.check(R.id.rb_qq);
        feedback.contactEditText.setText("10086123");
        feedback.findViewById(R.id.btnSubmit).performClick();
        idleUntil(feedback::isFinishing);
        assertEquals("反馈成功，感谢你的建议", ShadowToast.getTextOfLatestToast());
        // The last entry in the backend's feedback list is the one this test sent. Its
        // contactContent holds the QQ number and its images field the uploaded URL.
        Map<String, Object> sent = backend.getState().feedback.get(backend.getState().feedback.size() - 1);
        assertEquals("10086123", sent.get("contactContent"));
        assertTrue(String.valueOf(sent.get("images")).contains("/files/"));
    }

    /** About us shows the app name with its version, and the copyright line. */
    @Test
    public void aboutUs() {
        ArouterNavigator.newInstance("/me/about_us").navigation(app());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next(null)).setup().get();
        // The name line is app_name, one space, then AppConfig.versionName.
        assertEquals(about.getString(R.string.app_name) + " " + AppConfig.versionName,
                ((TextView) about.findViewById(R.id.tv_name_version)).getText().toString());
        assertEquals(about.getString(R.string.app_name) + " 版权所有", ((TextView) about.findViewById(R.id.tv_right)).getText().toString());
    }
}

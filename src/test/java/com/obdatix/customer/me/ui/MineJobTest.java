/*
 * Covers the mine tab and the screens it opens: profile display, settings with cache clearing and
 * logout, resume editing with an avatar upload, and the favourites list. The static helper user
 * logs in and fills the backend user's name, school and balance. mineTab switches MainActivity to
 * the mine tab and returns its CommonMineFragment. Tests change backend.getState() objects
 * directly, then wait with idleUntil until the screens or the backend reflect the change.
 */
package com.obdatix.customer.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.galrarel.customer.main.MainActivity;
import com.obdatix.customer.me.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.util.LoginUtil;
import stubs.backend.State;
import testsupport.AppTest;

public class MineJobTest extends AppTest {

    /**
     * Logs in first so the user exists, then edits the backend's own User object, so later profile
     * requests see the school and a balance of 12.5.
     */
    static State.User user(String mobile) {
        login(mobile);
        State.User u = backend.getState().userByMobile(mobile);
        u.name = "林小满";
        u.schoolName = "北京大学";
        u.money = 12.5;
        return u;
    }

    static CommonMineFragment mineTab(MainActivity main) {
        main.findViewById(R.id.main_tab_mine).performClick();
        idleUntil(() -> main.getCurrentTab() == MainActivity.TAB_MINE);
        return (CommonMineFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_MINE);
    }

    /** The mine tab of a logged-in user shows name, school and wallet, and its entries open resume, favourites and settings. */
    @Test
    public void mineTabShowsProfileAndOpensEntries() {
        user("13822220001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonMineFragment mine = mineTab(main);
        // The profile loads after the tab appears, so each text is awaited rather than read at
        // once. The balance is matched by its "12.5" prefix.
        idleUntil(() -> "林小满".contentEquals(mine.nicknameView.getText()));
        assertEquals(View.GONE, mine.loginPromptView.getVisibility());
        assertEquals("北京大学", mine.collegeView.getText().toString());
        idleUntil(() -> mine.accountMoneyView.getText().toString().startsWith("12.5"));
        // No applies are planted for this user, so the apply record count shows the empty-record
        // text.
        idleUntil(() -> "暂无记录".contentEquals(mine.applyRecordNumberView.getText()));

        mine.editUserInfoView.performClick();
        assertEquals(UserResumeActivity.class.getName(), next(main).getComponent().getClassName());
        mine.btn_collect_cert.performClick();
        // CollectionActivity is in the jobs package and is matched by its class-name string. Its
        // Intent comes from next(null), not next(main).
        assertEquals("com.obdatix.customer.jobs.job.ui.CollectionActivity", next(null).getComponent().getClassName());
        mine.btn_setting.performClick();
        assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** Settings clears the cache with the freed size, then logs out: session gone, the stand-in's token ended. */
    @Test
    public void settingsClearCacheAndLogout() throws Exception {
        login("13822220002");
        String token = com.obdatix.common.util.DBUtil.getToken(app());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mineTab(main).btn_setting.performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(main)).setup().get();
        // An 8192-byte file in the cache dir gives the clear-cache action something to free. The
        // file's absence afterwards shows the dir was emptied.
        try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "junk.bin"))) {
            out.write(new byte[8192]);
        }
        settings.findViewById(R.id.ll_clear_cache).performClick();
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已成功为您腾出"));
        assertFalse(new File(settings.getCacheDir(), "junk.bin").exists());
        assertEquals(View.VISIBLE, settings.logoutButton.getVisibility());
        settings.logoutButton.performClick();
        idleUntil(() -> LoginUtil.isLogout(app()));
        assertTrue(settings.isFinishing());
        // The token read before logout must be gone from the backend's sessions map, not only from
        // local storage.
        assertFalse(backend.getState().sessions.containsKey(token));
    }

    /** Resume basics: a bad name is refused; name + gender saved; a cropped avatar is uploaded and set. */
    @Test
    public void resumeBasicsAndAvatar() throws Exception {
        State.User u = user("13822220003");
        // Sex, birthday and profession are set on the backend so the resume form loads filled in;
        // only name and sex are changed afterwards.
        u.sex = "MALE";
        u.birthday = "2002-05-01";
        u.profession = "1";
        UserResumeActivity activity = Robolectric.buildActivity(UserResumeActivity.class).setup().get();
        UserResumeFragment resume = (UserResumeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        idleUntil(() -> "林小满".contentEquals(resume.nameEdit.getText()));
        assertEquals("男", resume.sexText.getText().toString());
        // A space and a digit break the rule of Chinese and English letters only. The check is
        // local, so the toast is asserted at once.
        resume.nameEdit.setText("林 2");
        resume.saveButton.performClick();
        assertEquals("姓名格式限汉字和英文字符，请重新填写", ShadowToast.getTextOfLatestToast());
        resume.nameEdit.setText("林大满");
        resume.sexLayout.performClick();
        // Inside the gender dialog's content root, the second child of the first container is
        // clicked. The later assertion of "FEMALE" on u.sex shows which choice that is.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) resume.genderDialog.findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("女", resume.sexText.getText().toString());
        resume.saveButton.performClick();
        idleUntil(() -> "林大满".equals(u.name));
        assertEquals("FEMALE", u.sex);

        // Write permission is granted before the crop result arrives, so the upload is not held up
        // by a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(activity.getCacheDir(), "avatar.jpg");
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // photoFile and imagePath point straight at a 40x40 JPEG, which skips the picker.
        // onActivityResult with REQUEST_CROP_PHOTO and RESULT_OK then starts the upload.
        resume.photoFile = photo;
        resume.imagePath = photo.getAbsolutePath();
        resume.onActivityResult(UserResumeFragment.REQUEST_CROP_PHOTO, Activity.RESULT_OK, null);
        // An uploaded file's URL contains "/files/", which is how the new avatar is recognised on
        // the backend user.
        idleUntil(() -> u.headImg != null && u.headImg.contains("/files/"));
    }

    /** Mine tab -> "我的收藏" -> CollectionActivity lists the user's favourite jobs; without favourites the empty text shows. */
    @Test
    public void favouriteJobs() {
        login("13822220009");
        State st = backend.getState();
        long userId = st.userByMobile("13822220009").id;
        // Takes whichever job the backend's map yields first. The favourite entry maps that job id
        // to a fresh id from nextId.
        long jobId = st.jobs.keySet().iterator().next();
        // The insert holds the State monitor, so it does not interleave with other access that
        // locks the same object.
        synchronized (st) {
            st.favourites.computeIfAbsent(userId, k -> new java.util.LinkedHashMap<>()).put(jobId, st.nextId());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mineTab(main).btn_collect_cert.performClick();
        Intent intent = next(null);
        com.obdatix.customer.jobs.job.ui.CollectionActivity collect =
                Robolectric.buildActivity(com.obdatix.customer.jobs.job.ui.CollectionActivity.class, intent).setup().get();
        assertEquals("我的收藏", collect.getTitle().toString());
        // The favourites fragment's root holds the RecyclerView at child 0 and the empty-text view
        // at child 1.
        android.view.ViewGroup root = (android.view.ViewGroup) collect.fragments.get(0).getView();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) root.getChildAt(0);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, root.getChildAt(1).getVisibility());
        st.favourites.remove(userId);
        // After the entry is removed, onResume is called by hand to force a reload, after which
        // the list is empty and the empty text shows.
        collect.fragments.get(0).onResume();
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, root.getChildAt(1).getVisibility());
    }
}

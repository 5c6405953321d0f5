/*
 * Builds a share sheet as an alert dialog that lists the chosen platforms and an optional
 * copy-link entry. A pick either copies the link and shows a toast, or hands ShareManager the
 * web-page ShareParams set to that platform. Both shorter overloads pass all four platform codes
 * to the full one, so they differ only in whether the copy entry shows.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.app.AlertDialog;

import com.app.common.share.ShareManager;
import com.obdatix.share.entity.SharePlatform;
import com.obdatix.share.entity.ShareType;

import java.util.ArrayList;
import java.util.List;

import app.share.ShareParams;

/**
 * The share sheet: the user picks a platform, then ShareManager shares the web page (title, text,
 * image, link) to it; "复制链接" copies the link.
 */
public class ShareUtil {

    /**
     * NAMES and PLATFORMS are parallel arrays, and code() maps the same indices 0..3 to platform
     * codes; index 4 is the copy entry. Reordering one without the others pairs a label with the
     * wrong platform.
     */
    private static final String[] NAMES = {"微信好友", "朋友圈", "QQ", "QQ空间", "复制链接"};
    private static final SharePlatform[] PLATFORMS = {SharePlatform.WEIXIN, SharePlatform.WEIXIN_CIRCLE,
            SharePlatform.QQ, SharePlatform.QZONE, SharePlatform.COPY};

    public static void showShare(Context activity, String imageUrl, String title, String content, String url, Boolean isMiniProgram) {
        // The copy-link entry is shown by default.
        showShare(activity, imageUrl, title, content, url, isMiniProgram, true);
    }

    public static void showShare(Context activity, String imageUrl, String title, String content, String url,
                                 Boolean isMiniProgram, boolean showCopyUrl) {
        List<String> platforms = new ArrayList<>();
        platforms.add("WECHAT");
        platforms.add("WECHAT_FRIENDS");
        platforms.add("QQ");
        platforms.add("QZONE");
        showShare(activity, imageUrl, title, content, url, isMiniProgram, platforms, showCopyUrl,
                null, 0L, false, null, null, null, null);
    }

    /**
     * The sheet with only the named platforms ("WECHAT", "WECHAT_FRIENDS", "QQ", "QZONE"). The
     * mini-program and poster arguments (miniAppShare, taskId, isPoster, posterImage, posterTitle,
     * posterContent, qrCode) describe the task poster; the shared content is the web page.
     */
    public static void showShare(final Context activity, String imageUrl, String title, String content, String url,
                                 Boolean isMiniProgram, List<String> platformNames, boolean showCopyUrl,
                                 Object miniAppShare, long taskId, boolean isPoster, String posterImage,
                                 String posterTitle, String posterContent, String qrCode) {
        // Nothing is shown for a null context or for an activity that is finishing, which can no
        // longer host the dialog.
        if (activity == null || (activity instanceof Activity && ((Activity) activity).isFinishing())) {
            return;
        }
        final List<SharePlatform> platforms = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < PLATFORMS.length; i++) {
            // The copy entry depends only on showCopyUrl; the others show when platformNames is
            // null or holds their code. Example: platformNames ["QQ"] with showCopyUrl false
            // leaves only the entry at index 2.
            boolean show = i == 4 ? showCopyUrl : platformNames == null || platformNames.contains(code(i));
            if (show) {
                platforms.add(PLATFORMS[i]);
                names.add(NAMES[i]);
            }
        }
        final ShareParams params = new ShareParams().withTitle(title).withDesc(content).withWebUrl(url)
                .withImgUrl(imageUrl).withType(ShareType.WEB);
        final String link = url;
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    // platforms and names were filled in step, so the tapped row's index picks the
                    // matching platform.
                    SharePlatform platform = platforms.get(which);
                    if (platform == SharePlatform.COPY) {
                        KeyboardUtil.copyToCutBoard(activity, link);
                        ToastUtil.showShortStr("链接已复制");
                    } else {
                        ShareManager.getInstance().jumpToShare(activity, params.withPlatform(platform));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Any index other than 0..2 gives the code of index 3; index 4 never reaches here, as
     * showCopyUrl alone decides it.
     */
    private static String code(int index) {
        switch (index) {
            case 0:
                return "WECHAT";
            case 1:
                return "WECHAT_FRIENDS";
            case 2:
                return "QQ";
            default:
                return "QZONE";
        }
    }

    private ShareUtil() {
    }
}

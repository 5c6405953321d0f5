package app.core.common.share;

import android.app.Activity;

import com.obdatix.common.entity.ShareContentClassifys;

import app.util.ShareUtil;

/**
 * Share sheets of the task pages.
 */
public class ShareHelper {

    /**
     * Shares a task's page: the sheet offers every platform and the copy-link row; the shared card
     * carries the title, the text, the image and the page link. miniAppShare is the task's WeChat
     * mini-program share path (passed on with the task id).
     */
    public static void showTaskShare(Activity activity, String imageUrl, String content, String title, String shareUrl,
                                     String miniAppShare, ShareContentClassifys contentClassifys, long taskBaseId) {
        // This method takes content before title but passes title first. taskBaseId is passed so
        // the mini-program path carries the task id.
        ShareUtil.showShare(activity, imageUrl, title, content, shareUrl, false, null, true,
                miniAppShare, taskBaseId, false, null, null, null, null);
    }
}

/*
 * Singleton that shares a link straight to one platform. jumpToShare handles copy itself. For
 * other platforms it maps the SharePlatform to the share SDK's SHARE_MEDIA through toMedia, builds
 * a UMWeb card with title, description and an optional thumb, and starts a ShareAction bound to
 * the activity. Unsupported platforms and non-activity contexts end silently.
 */
package com.app.common.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.obdatix.share.entity.SharePlatform;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.share.ShareParams;
import app.util.ToastUtil;

/**
 * Shares straight to one platform without the share sheet: a web link (title, description, thumb)
 * through the share SDK, or "copy" puts the link on the clipboard.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void jumpToShare(Context context, ShareParams params) {
        // Nothing happens without params or a platform.
        if (params == null || params.platform == null) {
            return;
        }
        if (params.platform == SharePlatform.COPY) {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // A null link copies an empty string, and the success toast is still shown.
            manager.setPrimaryClip(ClipData.newPlainText("link", params.webpageUrl == null ? "" : params.webpageUrl));
            ToastUtil.showShortStr("复制成功");
            return;
        }
        SHARE_MEDIA media = toMedia(params.platform);
        // ShareAction needs an Activity, so from any other context the share is skipped with no
        // feedback.
        if (media == null || !(context instanceof Activity)) {
            return;
        }
        UMWeb web = new UMWeb(params.webpageUrl);
        web.setTitle(params.title);
        web.setDescription(params.desc);
        // A null or empty image address leaves the card without a picture.
        if (!TextUtils.isEmpty(params.imgUrl)) {
            web.setThumb(new UMImage(context, params.imgUrl));
        }
        new ShareAction((Activity) context).setPlatform(media).withMedia(web).share();
    }

    /**
     * The platform must not be null, because a switch on a null enum throws; jumpToShare checks
     * this first. Platforms other than the five listed, COPY among them, map to null.
     */
    public static SHARE_MEDIA toMedia(SharePlatform platform) {
        switch (platform) {
            case WEIXIN:
                return SHARE_MEDIA.WEIXIN;
            case WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case QQ:
                return SHARE_MEDIA.QQ;
            case QZONE:
                return SHARE_MEDIA.QZONE;
            case SINA:
                return SHARE_MEDIA.SINA;
            default:
                return null;
        }
    }
}

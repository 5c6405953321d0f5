/*
 * Holds everything one share action needs as public fields: the target platform, content type,
 * image, title, description, web URL, mini-program path, tracking data and an image creator. The
 * with methods set one field and return the same instance so calls chain, while the getters and
 * setters read and write those same fields without chaining. No field is checked or defaulted
 * here; unset references stay null and trackSecId stays 0.
 */
package app.share;

import com.obdatix.share.entity.SharePlatform;
import com.obdatix.share.entity.ShareType;

import sharekit.creator.ImageCreator;
import sharekit.image.QmImage;

public class ShareParams {

    /**
     * Integer codes 0 to 5 that withPlatform(int) maps onto SharePlatform values.
     */
    public static final int PLATFORM_WEIXIN = 0;
    public static final int PLATFORM_WEIXIN_CIRCLE = 1;
    public static final int PLATFORM_QQ = 2;
    public static final int PLATFORM_QZONE = 3;
    public static final int PLATFORM_SINA = 4;
    public static final int PLATFORM_COPY = 5;
    public SharePlatform platform;
    public ShareType shareType;
    public String imgUrl;
    public String title;
    public String desc;
    public String webpageUrl;
    public String miniProgramPath;
    public QmImage qmImage;
    public long trackSecId;
    /**
     * By the time a tracker is stored here its constructor has already sent the sheet-click event.
     */
    public ShareClickTracker shareRecord;
    public ImageCreator imageCreator;

    public static final int TYPE_NORMAL = 0;//普通链接
    public static final int TYPE_MIXIMAGE = 1;//混合图片
    public static final int TYPE_ALLWEB = 2;//图片链接

    /**
     * Maps a code to its enum value, e.g. 3 selects QZONE; a code outside 0 to 5 matches no case
     * and leaves any earlier platform unchanged.
     */
    public ShareParams withPlatform(int type) {
        switch (type) {
            case PLATFORM_WEIXIN:
                this.platform = SharePlatform.WEIXIN;
                break;
            case PLATFORM_WEIXIN_CIRCLE:
                this.platform = SharePlatform.WEIXIN_CIRCLE;
                break;
            case PLATFORM_QQ:
                this.platform = SharePlatform.QQ;
                break;
            case PLATFORM_QZONE:
                this.platform = SharePlatform.QZONE;
                break;
            case PLATFORM_SINA:
                this.platform = SharePlatform.SINA;
                break;
            case PLATFORM_COPY:
                this.platform = SharePlatform.COPY;
                break;
        }
        return this;
    }

    /**
     * Enum overload; unlike the int form it also accepts null, clearing the platform.
     */
    public ShareParams withPlatform(SharePlatform platform){
        this.platform = platform;
        return this;
    }

    public ShareParams withType(ShareType shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareParams withImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    /**
     * Kept alongside imgUrl; both may be set, and nothing here decides which one wins.
     */
    public ShareParams withQMImg(QmImage qmImage) {
        this.qmImage = qmImage;
        return this;
    }

    public ShareParams withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareParams withDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ShareParams withWebUrl(String webUrl) {
        this.webpageUrl = webUrl;
        return this;
    }

    public ShareParams withMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
        return this;
    }

    /**
     * Stored as a primitive long, so an unset id reads as 0 rather than null.
     */
    public ShareParams withTrackerSecId(long trackSecId) {
        this.trackSecId = trackSecId;
        return this;
    }

    public ShareParams withShareTrace(ShareClickTracker shareClickTracker) {
        this.shareRecord = shareClickTracker;
        return this;
    }

    public ShareParams withImageCreator(ImageCreator imageCreator) {
        this.imageCreator = imageCreator;
        return this;
    }

    /**
     * Reads the same field that both withPlatform overloads and setPlateformType write.
     */
    public SharePlatform getPlateformType() {
        return platform;
    }

    /**
     * Setters return void, so unlike the with methods they cannot be chained.
     */
    public void setPlateformType(SharePlatform platform) {
        this.platform = platform;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public QmImage getQmImage() {
        return qmImage;
    }

    public void setQmImage(QmImage qmImage) {
        this.qmImage = qmImage;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public ImageCreator getImageCreator() {
        return imageCreator;
    }

    public void setImageCreator(ImageCreator imageCreator) {
        this.imageCreator = imageCreator;
    }

    public long getTrackSecId() {
        return trackSecId;
    }

    public void setTrackSecId(long trackSecId) {
        this.trackSecId = trackSecId;
    }

    public ShareClickTracker getShareRecord() {
        return shareRecord;
    }

    public void setShareRecord(ShareClickTracker shareRecord) {
        this.shareRecord = shareRecord;
    }
}

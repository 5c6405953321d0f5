/*
 * Copies the pass-through tag_id from a loaded full-screen ad's media extra info into the video
 * bean's transId. If the map or the key is absent, transId is left unchanged.
 */
package signin.reward.ylh;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obdatix.customer.task.entity.TaskIncentiveResp;

public class AdTagHelper {

    /**
     * 设置广告透传字段
     */
    public static void setupTagId(TTFullScreenVideoAd mttFullVideoAd, TaskIncentiveResp.VideoBean videoBean) {
        if (mttFullVideoAd.getMediaExtraInfo() != null && mttFullVideoAd.getMediaExtraInfo().get("tag_id") != null) {
            videoBean.setTransId((String) mttFullVideoAd.getMediaExtraInfo().get("tag_id"));
        }
    }
}

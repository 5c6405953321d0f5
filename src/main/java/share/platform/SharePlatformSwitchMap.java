/*
 * Maps each SharePlatform to a case number for switching, filled once when the class loads.
 */
package share.platform;

import com.obdatix.share.entity.SharePlatform;

/**
 * Ordinal lookup table used by switches over {@link SharePlatform}.
 */
public final class SharePlatformSwitchMap {
    /**
     * WEIXIN is 1 through SINA 5 here. SharePlatformUmengSwitchMap numbers the same platforms
     * differently, so each table applies only to its own switch. Constants not listed stay 0.
     */
    public static final int[] $SwitchMap$com$qts$share$entity$SharePlatform = new int[SharePlatform.values().length];

    static {
        $SwitchMap$com$qts$share$entity$SharePlatform[SharePlatform.WEIXIN.ordinal()] = 1;
        $SwitchMap$com$qts$share$entity$SharePlatform[SharePlatform.WEIXIN_CIRCLE.ordinal()] = 2;
        $SwitchMap$com$qts$share$entity$SharePlatform[SharePlatform.QQ.ordinal()] = 3;
        $SwitchMap$com$qts$share$entity$SharePlatform[SharePlatform.QZONE.ordinal()] = 4;
        $SwitchMap$com$qts$share$entity$SharePlatform[SharePlatform.SINA.ordinal()] = 5;
    }
}

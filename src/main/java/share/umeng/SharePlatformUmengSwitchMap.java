/*
 * Builds five lookup tables for switches over share platforms: four over SharePlatform and one
 * over SHARE_MEDIA. Each SharePlatform table gives QQ 1, QZONE 2, WEIXIN 3, WEIXIN_CIRCLE 4 and
 * SINA 5. This differs from SharePlatformSwitchMap, where WEIXIN is 1. The SHARE_MEDIA table
 * numbers the same five platforms in reverse order, SINA 1 through QQ 5. All tables are filled
 * once in the static initializer.
 */
package share.umeng;

import com.obdatix.share.entity.SharePlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Ordinal lookup tables used by switches over {@link SharePlatform} and {@link SHARE_MEDIA}.
 */
public final class SharePlatformUmengSwitchMap {
    /**
     * This array is allocated at declaration. The other four are blank finals, and the static
     * block must assign each of them exactly once.
     */
    public static final int[] $SwitchMap$com$qts$share$entity$SharePlatform = new int[SharePlatform.values().length];
    public static final int[] $SwitchMap$com$qts$share$entity$SharePlatform$;
    public static final int[] $SwitchMap$com$qts$share$entity$SharePlatform$$;
    public static final int[] $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA;
    public static final int[] $SwitchMap$com$qts$share$entity$SharePlatform$$$;

    static {
        $SwitchMap$com$qts$share$entity$SharePlatform[SharePlatform.QQ.ordinal()] = 1;
        $SwitchMap$com$qts$share$entity$SharePlatform[SharePlatform.QZONE.ordinal()] = 2;
        $SwitchMap$com$qts$share$entity$SharePlatform[SharePlatform.WEIXIN.ordinal()] = 3;
        $SwitchMap$com$qts$share$entity$SharePlatform[SharePlatform.WEIXIN_CIRCLE.ordinal()] = 4;
        $SwitchMap$com$qts$share$entity$SharePlatform[SharePlatform.SINA.ordinal()] = 5;
        // Each array is allocated before its entries are written. Slots for constants not listed
        // stay 0, which no case uses.
        $SwitchMap$com$qts$share$entity$SharePlatform$ = new int[SharePlatform.values().length];
        $SwitchMap$com$qts$share$entity$SharePlatform$[SharePlatform.QQ.ordinal()] = 1;
        $SwitchMap$com$qts$share$entity$SharePlatform$[SharePlatform.QZONE.ordinal()] = 2;
        $SwitchMap$com$qts$share$entity$SharePlatform$[SharePlatform.WEIXIN.ordinal()] = 3;
        $SwitchMap$com$qts$share$entity$SharePlatform$[SharePlatform.WEIXIN_CIRCLE.ordinal()] = 4;
        $SwitchMap$com$qts$share$entity$SharePlatform$[SharePlatform.SINA.ordinal()] = 5;
        $SwitchMap$com$qts$share$entity$SharePlatform$$ = new int[SharePlatform.values().length];
        $SwitchMap$com$qts$share$entity$SharePlatform$$[SharePlatform.QQ.ordinal()] = 1;
        $SwitchMap$com$qts$share$entity$SharePlatform$$[SharePlatform.QZONE.ordinal()] = 2;
        $SwitchMap$com$qts$share$entity$SharePlatform$$[SharePlatform.WEIXIN.ordinal()] = 3;
        $SwitchMap$com$qts$share$entity$SharePlatform$$[SharePlatform.WEIXIN_CIRCLE.ordinal()] = 4;
        $SwitchMap$com$qts$share$entity$SharePlatform$$[SharePlatform.SINA.ordinal()] = 5;
        // Sized by SHARE_MEDIA, not SharePlatform, because it is indexed by that enum's ordinals.
        // For example, SINA's slot holds 1 here but 5 in the SharePlatform tables.
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA = new int[SHARE_MEDIA.values().length];
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.SINA.ordinal()] = 1;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()] = 2;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.WEIXIN.ordinal()] = 3;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QZONE.ordinal()] = 4;
        $SwitchMap$com$umeng$socialize$bean$SHARE_MEDIA[SHARE_MEDIA.QQ.ordinal()] = 5;
        // The fourth SharePlatform table repeats the same QQ-first numbering as the three above.
        $SwitchMap$com$qts$share$entity$SharePlatform$$$ = new int[SharePlatform.values().length];
        $SwitchMap$com$qts$share$entity$SharePlatform$$$[SharePlatform.QQ.ordinal()] = 1;
        $SwitchMap$com$qts$share$entity$SharePlatform$$$[SharePlatform.QZONE.ordinal()] = 2;
        $SwitchMap$com$qts$share$entity$SharePlatform$$$[SharePlatform.WEIXIN.ordinal()] = 3;
        $SwitchMap$com$qts$share$entity$SharePlatform$$$[SharePlatform.WEIXIN_CIRCLE.ordinal()] = 4;
        $SwitchMap$com$qts$share$entity$SharePlatform$$$[SharePlatform.SINA.ordinal()] = 5;
    }
}

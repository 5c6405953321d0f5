/*
 * Maps each ShareContentType to a fixed case number from 1 to 7, so a switch can branch on numbers
 * instead of enum constants.
 */
package share.content;

import com.obdatix.share.entity.ShareContentType;

/**
 * Ordinal lookup table used by switches over {@link ShareContentType}.
 */
public final class ShareContentTypeSwitchMap {
    /**
     * Sized to the enum's constant count. Any constant not assigned below keeps 0, which matches
     * none of the cases 1 to 7.
     */
    public static final int[] $SwitchMap$com$qts$share$entity$ShareContentType = new int[ShareContentType.values().length];

    static {
        // Indexed by ordinal, so the table follows the enum's order at run time. For example,
        // IMAGE maps to 1 wherever it sits in the enum.
        $SwitchMap$com$qts$share$entity$ShareContentType[ShareContentType.IMAGE.ordinal()] = 1;
        $SwitchMap$com$qts$share$entity$ShareContentType[ShareContentType.TEXT.ordinal()] = 2;
        $SwitchMap$com$qts$share$entity$ShareContentType[ShareContentType.TEXT_IMAGE.ordinal()] = 3;
        $SwitchMap$com$qts$share$entity$ShareContentType[ShareContentType.MINIAPP.ordinal()] = 4;
        $SwitchMap$com$qts$share$entity$ShareContentType[ShareContentType.VIDEO.ordinal()] = 5;
        $SwitchMap$com$qts$share$entity$ShareContentType[ShareContentType.MUSIC.ordinal()] = 6;
        $SwitchMap$com$qts$share$entity$ShareContentType[ShareContentType.WEB.ordinal()] = 7;
    }
}

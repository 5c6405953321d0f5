package support.app.common.util;

import app.util.ChannelConfig;

/**
 * The distribution channel, as the bridge handlers read it.
 */
public class ChannelUtil {
    /**
     * This is read from ChannelConfig once, when this class loads, and is not kept in step
     * afterwards.
     */
    public static String CHANNEL = ChannelConfig.channel;
}

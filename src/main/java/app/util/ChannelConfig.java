package app.util;

import app.config.BuildConfig;
import app.net.Backend;

/**
 * Channel values and the default hosts of this build. Every host is the backend from the setting
 * ({@link Backend#url()}, system property {@code backend.url}); remote config ("UserHost",
 * "ApiHost", ...) may name another, and ApiFactory's clients re-point any other host to the backend
 * anyway.
 */
public class ChannelConfig {

    /**
     * Distribution channel sent with every request ("998" is the default channel).
     */
    public static String channel = "998";

    /**
     * Copied from channel once at class load, so a later write to channel does not change CHANNEL,
     * Q or romChannel.
     */
    public static String CHANNEL = channel;

    public static String Q = channel;

    /**
     * Channel of the phone maker's store, when the build is one; none here.
     */
    public static String romChannel = channel;

    /**
     * Phone maker code of the store build ("1" and "21" take the maker's ad ids); "0" for none.
     */
    public static String MANUFACTURE_CODE = "0";

    public static String buildVersion = BuildConfig.VERSION_NAME;

    /**
     * Secret of the API gateway signature (x-ca-signature). A placeholder: the backend stand-in
     * does not check it.
     */
    public static String apiGatewaySecret = "YOUR_API_GATEWAY_SECRET";

    /**
     * Read once at class load, so a later change of the backend setting is not seen by these
     * hosts.
     */
    public static String defaultHost = Backend.url();

    public static String defaultApiHost = Backend.url();

    public static String userHost = Backend.url();

    public static String personalHost = Backend.url();

    public static String authHost = Backend.url();

    public static String qtBaoHost = Backend.url();

    public static String statisticsHost = Backend.url();

    public static String promotionHost = Backend.url();

    public static String qrCodeDecodeHost = Backend.url();

    /**
     * The config centre (ACM).
     */
    public static String acmHost = Backend.url();

    /**
     * The QTBao page; the caller appends the user token and "&appKey=".
     */
    public static String QTBAO_URL = Backend.url() + "qtbao/index.html?token=";
}

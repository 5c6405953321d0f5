package app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.config.BuildConfig;
import app.net.Backend;
import app.startup3.BaseInitializer;
import app.util.ChannelConfig;

/**
 * The app-wide configuration: build values, UI styles, switches and page URLs. The static fields
 * start from the build constants (app.config.BuildConfig); the start-up group constructs it as its
 * first task with this start-up's own values (debug flag, version code, version name, app code),
 * which replace the build's ones.
 * <p>
 * Names read by the screens that stand for one value are kept together: each family is set in one
 * place ({@link #setVersion}, {@link #setDebug}, the initialisers below) and always holds one value.
 */
public class AppConfig extends BaseInitializer {

    // ---- debug flag (one value) ----
    public static boolean DEBUG = BuildConfig.DEBUG;
    /**
     * These aliases copy DEBUG once, when the class loads. Assigning DEBUG alone later leaves them
     * behind, so change the flag only through setDebug.
     */
    public static boolean debug = DEBUG;
    public static boolean debugMode = DEBUG;
    public static boolean debuggable = DEBUG;

    // ---- app version (one value each for name and code) ----
    public static String versionName = BuildConfig.VERSION_NAME;
    /**
     * These copies hold the build's values until setVersion writes them all again. A direct
     * assignment to one name leaves the others stale.
     */
    public static String VERSION_NAME = versionName;
    public static String appVersion = versionName;
    public static int versionCode = BuildConfig.VERSION_CODE;
    public static int AppVersion = versionCode;

    // ---- build identity ----
    /** The app code of this build (the build flavour). */
    public static String appCode = BuildConfig.FLAVOR;
    /** The application id; ComplianceUtil picks the compliance tasks by it. */
    public static String t = BuildConfig.APPLICATION_ID;
    /** Distribution channel: the same value as ChannelConfig.channel. */
    public static String channel = ChannelConfig.channel;
    /**
     * This copy is taken when the class loads. If ChannelConfig.channel changes afterwards,
     * neither channel nor ChannelID follows it.
     */
    public static String ChannelID = channel;
    /** The key the app sends as "appKey" with every request. */
    public static String appKey = BuildConfig.FLAVOR;
    public static String APP_KEY = appKey;
    /** The IM SDK's app key (read by the IM login). */
    public static String imAppKey = BuildConfig.FLAVOR;
    /** WeChat open-platform app id, from the manifest meta-data QTS_WX_APP_ID (see {@link #onInit}). */
    public static String APP_ID = "";
    /**
     * This starts as the same empty value as APP_ID. onInit writes both together.
     */
    public static String appId = APP_ID;
    /** WeChat mini program the sign-success page opens. */
    public static String MINI_PROGRAM_ID = "";
    /** Second-level domain name of the app's share pages. */
    public static String domain = BuildConfig.BRAND;
    public static String DOMAIN_NAME = domain;
    public static String domainSuffix = domain;
    /** Device id decoration sent to the server. */
    public static String deviceIdPrefix = "android";
    public static String deviceIdSuffix = "";
    /** Suffix of the web pages' user agent. */
    public static String APP_UA = userAgent(versionName);
    public static String userAgentSuffix = APP_UA;

    // ---- UI styles ("1" = the default style) ----
    public static String loginUiStyle = "1";
    public static String UI_STYLE = loginUiStyle;
    public static String templateType = "1";
    public static String confirmPopupStyle = "1";
    public static String WORK_DETAIL_STYLE = "1";
    public static String homeStyle = "1";
    public static String categoryStyle = "1";
    public static String styleType = "1";
    public static String featuredType = "1";
    public static String atHomeJobFragmentType = "1";
    public static String signSuccessPageType = "1";
    public static String collectCertFlag = "1";

    // ---- switches ("1" = on) ----
    /** Pay the urgent-job fee after applying (one value under every name the screens read). */
    public static String PAY_SWITCH = "1";
    /**
     * Every alias is a copy made at class load. Assigning PAY_SWITCH later changes none of them,
     * so each name must be set.
     */
    public static String FEE_PAY_SWITCH = PAY_SWITCH;
    public static String PAY_APPLY_SWITCH = PAY_SWITCH;
    public static String feeApplySwitch = PAY_SWITCH;
    public static String G = PAY_SWITCH;
    public static String FEE_APPLY_SWITCH = PAY_SWITCH;
    public static String rushPaySwitch = PAY_SWITCH;
    public static String feePaySwitch = PAY_SWITCH;
    public static String FAST_BOOK_SWITCH = PAY_SWITCH;
    /** Paid jobs in the detail page's time range. */
    public static String payJobSwitch = "1";

    // ---- pages (all served by the backend of the setting backend.url) ----
    public static String userAgreementUrl = Backend.url() + "agreement/user.html";
    /**
     * Each URL is built once from Backend.url() when the class loads. A backend change after that
     * reaches none of these fields.
     */
    public static String USER_AGREEMENT_URL = userAgreementUrl;
    public static String protocolUrl = userAgreementUrl;
    public static String privacyPolicyUrl = Backend.url() + "agreement/privacy.html";
    public static String privacyProtocolUrl = privacyPolicyUrl;
    public static String PRIVACY_POLICY_URL = privacyPolicyUrl;
    public static String privacyUrl = privacyPolicyUrl;
    /** Third-party SDK list (ComplianceUtil may replace P for some builds). */
    public static String P = Backend.url() + "agreement/third-sdk-info.html";
    public static String sdkInfoUrl = P;
    public static String thirdPartSdkUrl = P;
    /** Third-party sharing list (ComplianceUtil may replace Q for some builds). */
    public static String Q = Backend.url() + "agreement/third-sdk-share-info.html";
    public static String sdkShareInfoUrl = Q;
    public static String userInfoShareUrl = Q;
    /** Personal information collected. */
    public static String personalInfoUrl = Backend.url() + "agreement/personal-info.html";
    public static String userInfoCollectUrl = personalInfoUrl;
    /** The credit resume and credit home pages; the web screens treat them specially. */
    public static String PAGE_ZM_RESUME = Backend.url() + "zm/resume";
    public static String pageUrlA = PAGE_ZM_RESUME;
    public static String PAGE_ZM_HOME = Backend.url() + "zm/home";
    public static String pageUrlB = PAGE_ZM_HOME;

    /**
     * Leaves every static value as the class initialisers set it.
     */
    public AppConfig() {
    }

    /**
     * The start-up's values: debug flag, version code, version name and app code.
     */
    public AppConfig(boolean debug, int versionCode, String versionName, String appCode) {
        // Each construction overwrites these process-wide statics. setVersion also rebuilds the
        // user-agent suffix.
        setDebug(debug);
        setVersion(versionCode, versionName);
        AppConfig.appCode = appCode;
    }

    public static void setDebug(boolean debug) {
        DEBUG = debug;
        AppConfig.debug = debug;
        debugMode = debug;
        debuggable = debug;
    }

    /**
     * Keeps every version name, both codes and the user-agent suffix in step.
     */
    public static void setVersion(int versionCode, String versionName) {
        AppConfig.versionCode = versionCode;
        AppVersion = versionCode;
        AppConfig.versionName = versionName;
        VERSION_NAME = versionName;
        appVersion = versionName;
        APP_UA = userAgent(versionName);
        userAgentSuffix = APP_UA;
    }

    private static String userAgent(String versionName) {
        return " student-android/" + versionName;
    }

    @Override
    public String tag() {
        return "AppConfig";
    }

    @Override
    public int process() {
        return PROCESS_FIVE;
    }

    /** Reads the WeChat app id from the manifest meta-data. */
    @Override
    public void onInit(Application application) {
        // Any failure, such as an unknown package name, is printed and ignored. APP_ID and appId
        // keep their earlier values.
        try {
            ApplicationInfo appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Only a present, non-empty id replaces the current value. Missing meta-data leaves
            // APP_ID unchanged.
            if (appInfo.metaData != null && !TextUtils.isEmpty(appInfo.metaData.getString("QTS_WX_APP_ID"))) {
                APP_ID = appInfo.metaData.getString("QTS_WX_APP_ID");
                appId = APP_ID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

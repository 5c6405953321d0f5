package app.config;

import android.content.Context;

import com.google.gson.Gson;
import com.obdatix.common.control.SwitchInfoBean;
import com.obdatix.common.util.SPUtil;

import java.util.List;

/**
 * The app's switches as the server sent them ({"key":"63","value":"1","open":true}), kept as JSON
 * in the app preferences.
 */
public class SwitchInfoUtil {

    private static final String SP_NAME = "switchInfo";
    private static final String KEY_SWITCHES = "switches";

    public static void saveSwitchInfoList(Context context, List<SwitchInfoBean> switches) {
        if (context == null || switches == null) {
            return;
        }
        // The whole list replaces the saved one.
        String json = new Gson().toJson(switches);
        SPUtil.setStringValue(context, SP_NAME, KEY_SWITCHES, json);
        // Switches that other screens read from their own preference keys.
        String simpleTask = AbTestDataUtil.findValue(json, "simpleTask");
        if (simpleTask != null) {
            SPUtil.setSimplifySwitch(context, "1".equals(simpleTask));
        }
        String newerWelfare = AbTestDataUtil.findValue(json, "newerWelfare");
        if (newerWelfare != null) {
            SPUtil.setNerWelfareFlag(context, "1".equals(newerWelfare));
        }
        String signInTabIndex = AbTestDataUtil.findValue(json, "signInTabIndex");
        if (signInTabIndex != null) {
            try {
                // Spaces around the number are allowed, so " 2" stores tab index 2.
                SPUtil.setSignInTabIndex(context, Integer.parseInt(signInTabIndex.trim()));
            } catch (NumberFormatException ignored) {
                // not a tab number: the stored index stays
            }
        }
    }

    /** The saved value of the switch with this key, or null when it was not sent. */
    public static String getSwitchValue(Context context, String key) {
        if (context == null) {
            return null;
        }
        return AbTestDataUtil.findValue(SPUtil.getStringValue(context, SP_NAME, KEY_SWITCHES, ""), key);
    }
}

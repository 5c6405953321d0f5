// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served by Maven Central): the one-click login. Only the members the app calls.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One-click login helper. getLoginToken opens the auth page over the calling activity: the app's
 * registered layout (bound through its delegate) plus the SDK's protocol row (checkbox, view id
 * "authsdk_protocol_view") and login button (tag "authsdk_login_view"). It reports 600001 when the
 * page is up; a login tap with the privacy box checked reports 600000 with the number token, taken
 * from the Java system property gatewayauth.token (default "standin-mobile-token"). The SDK counts as
 * available unless gatewayauth.available is "false".
 */
public class PhoneNumberAuthHelper {
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_ERROR_USER_CANCEL = "700000";
    public static final String CODE_ERROR_USER_SWITCH = "700001";
    public static final String CODE_ERROR_USER_LOGIN_BTN = "700002";
    public static final String CODE_ERROR_USER_CHECKBOX = "700003";

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private TokenResultListener tokenListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig = new AuthUIConfig.Builder().create();
    private String sdkInfo;
    private View page;
    private boolean privacyChecked;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.tokenListener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(listener);
        } else if (listener != null) {
            instance.tokenListener = listener;
        }
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.tokenListener = listener;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config == null ? new AuthUIConfig.Builder().create() : config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        if (config != null) {
            xmlConfigs.add(config);
        }
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public boolean checkEnvAvailable() {
        return !"false".equals(System.getProperty("gatewayauth.available"));
    }

    /** Pre-fetches the number; answers with the carrier name. */
    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (checkEnvAvailable()) {
                    listener.onTokenSuccess("CMCC");
                } else {
                    listener.onTokenFailed("CMCC", result("600008", "stand-in: no SIM", null));
                }
            }
        });
    }

    public void getLoginToken(final Context context, int timeout) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!checkEnvAvailable()) {
                    if (tokenListener != null) {
                        tokenListener.onTokenFailed(result("600008", "stand-in: no SIM", null));
                    }
                    return;
                }
                if (context instanceof Activity) {
                    openPage((Activity) context);
                }
                if (tokenListener != null) {
                    tokenListener.onTokenSuccess(result(CODE_START_AUTHPAGE_SUCCESS, "auth page shown", null));
                }
            }
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        if (page != null && page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page = null;
    }

    private void openPage(Activity activity) {
        quitLoginPage();
        privacyChecked = uiConfig.isPrivacyState();
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        LinearLayout bottom = new LinearLayout(activity);
        bottom.setOrientation(LinearLayout.VERTICAL);
        TextView login = new TextView(activity);
        login.setTag("authsdk_login_view");
        login.setGravity(Gravity.CENTER);
        login.setText(uiConfig.getLogBtnText());
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick(v.getContext());
            }
        });
        bottom.addView(login, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout protocol = new RelativeLayout(activity);
        protocol.setId(idByName(activity, "authsdk_protocol_view"));
        final CheckBox checkBox = new CheckBox(activity);
        checkBox.setTag("authsdk_checkbox_view");
        checkBox.setChecked(privacyChecked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyChecked = checkBox.isChecked();
                if (uiClickListener != null) {
                    uiClickListener.onClick(CODE_ERROR_USER_CHECKBOX, v.getContext(), "{\"isChecked\":" + privacyChecked + "}");
                }
            }
        });
        protocol.addView(checkBox);
        bottom.addView(protocol, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        for (AuthRegisterXmlConfig config : xmlConfigs) {
            if (config.getLayoutId() != 0) {
                View custom = LayoutInflater.from(activity).inflate(config.getLayoutId(), root, false);
                root.addView(custom, 0);
            }
        }
        activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page = root;
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            AbstractPnsViewDelegate delegate = config.getDelegate();
            if (delegate != null) {
                delegate.setRootView(root);
                delegate.onViewCreated(root);
            }
        }
    }

    private void onLoginClick(Context context) {
        if (uiClickListener != null) {
            uiClickListener.onClick(CODE_ERROR_USER_LOGIN_BTN, context, "{\"isChecked\":" + privacyChecked + "}");
        }
        if (!privacyChecked) {
            return;
        }
        String token = System.getProperty("gatewayauth.token", "standin-mobile-token");
        if (tokenListener != null) {
            tokenListener.onTokenSuccess(result(CODE_SUCCESS, "get token success", token));
        }
    }

    private static int idByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private static String result(String code, String msg, String token) {
        JSONObject o = new JSONObject();
        try {
            o.put("vendorName", "CMCC");
            o.put("code", code);
            o.put("msg", msg);
            o.put("requestCode", 0);
            if (token != null) {
                o.put("token", token);
            }
        } catch (JSONException ignored) {
            // keys and values are plain
        }
        return o.toString();
    }
}

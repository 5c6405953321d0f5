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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One-click login helper. getLoginToken opens the auth page over the calling activity: the app's
 * registered layout (bound through its delegate) plus the SDK's number, login button and protocol row
 * (see openPage). It reports 600001 when the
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

    /**
     * This does nothing in the stub, whereas the SDK removes the custom views registered on its
     * auth page.
     */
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
                    // The vendor is always reported as CMCC here, whatever SIM is present, whereas
                    // the SDK names the actual carrier.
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

    /**
     * This does nothing because the stub shows no loading indicator after a login tap, whereas the
     * SDK hides the loading view it shows at that point.
     */
    public void hideLoginLoading() {
    }

    /**
     * Here the page is a view laid over the caller's activity, so quitting only detaches that view
     * and leaves the activity as it was, whereas the SDK closes the auth page it opened on its
     * own.
     */
    public void quitLoginPage() {
        if (page != null && page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page = null;
    }

    /**
     * Builds the page as the SDK does: a RelativeLayout whose child 0 is the app's registered layout,
     * then RelativeLayouts "authsdk_number_view" (child 1 the masked number), "authsdk_login_view"
     * (child 0 the button text; a tap is the login tap) and "authsdk_protocol_view" (child 0 a
     * FrameLayout holding the CheckBox, child 1 the agreement text with three ClickableSpans).
     */
    private void openPage(Activity activity) {
        quitLoginPage();
        privacyChecked = uiConfig.isPrivacyState();
        RelativeLayout root = new RelativeLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        RelativeLayout number = new RelativeLayout(activity);
        number.setId(idByName(activity, "authsdk_number_view"));
        number.addView(new TextView(activity));
        TextView numberText = new TextView(activity);
        numberText.setText(maskedNumber());
        number.addView(numberText);
        root.addView(number, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout login = new RelativeLayout(activity);
        login.setId(idByName(activity, "authsdk_login_view"));
        TextView loginText = new TextView(activity);
        loginText.setGravity(Gravity.CENTER);
        loginText.setText(uiConfig.getLogBtnText());
        login.addView(loginText);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick(v.getContext());
            }
        });
        root.addView(login, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout protocol = new RelativeLayout(activity);
        protocol.setId(idByName(activity, "authsdk_protocol_view"));
        FrameLayout box = new FrameLayout(activity);
        final CheckBox checkBox = new CheckBox(activity);
        checkBox.setChecked(privacyChecked);
        checkBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton v, boolean isChecked) {
                privacyChecked = isChecked;
                if (uiClickListener != null) {
                    uiClickListener.onClick(CODE_ERROR_USER_CHECKBOX, v.getContext(), "{\"isChecked\":" + privacyChecked + "}");
                }
            }
        });
        box.addView(checkBox);
        protocol.addView(box);
        TextView protocolText = new TextView(activity);
        protocolText.setText(protocolText());
        protocol.addView(protocolText);
        root.addView(protocol, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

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

    /** The number of the token setting (its first 11 digits), masked as the carriers show it. */
    private static String maskedNumber() {
        String digits = System.getProperty("gatewayauth.token", "standin-mobile-token").replaceAll("\\D", "");
        if (digits.length() < 11) {
            digits = "13800000000";
        }
        return digits.substring(0, 3) + "****" + digits.substring(7, 11);
    }

    /** "已阅读并同意《…》《…》《…》": the app's two agreements and the carrier's, each a ClickableSpan. */
    private android.text.SpannableString protocolText() {
        // The third agreement is always the China Mobile terms, matching the fixed CMCC vendor,
        // whereas the SDK shows the terms of the carrier it found.
        String[] names = {privacyName("AppPrivacyOne", "用户协议"), privacyName("AppPrivacyTwo", "隐私政策"), "中国移动认证服务条款"};
        StringBuilder text = new StringBuilder("已阅读并同意");
        int[] starts = new int[3];
        for (int i = 0; i < 3; i++) {
            starts[i] = text.length();
            text.append('《').append(names[i].replace("《", "").replace("》", "")).append('》');
        }
        android.text.SpannableString spannable = new android.text.SpannableString(text);
        for (int i = 0; i < 3; i++) {
            int end = i < 2 ? starts[i + 1] : text.length();
            // A tap on these spans does nothing in the stub, whereas the SDK opens the tapped
            // agreement.
            spannable.setSpan(new android.text.style.ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }
            }, starts[i], end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private String privacyName(String key, String fallback) {
        Object value = uiConfig.get(key);
        if (value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) != null) {
            return String.valueOf(((List<?>) value).get(0));
        }
        return fallback;
    }

    private void onLoginClick(Context context) {
        if (uiClickListener != null) {
            uiClickListener.onClick(CODE_ERROR_USER_LOGIN_BTN, context, "{\"isChecked\":" + privacyChecked + "}");
        }
        // With the box unchecked, the stub returns without any message and ignores
        // LogBtnToastHidden, whereas the SDK shows a toast asking the user to agree unless that
        // setting hides it.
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

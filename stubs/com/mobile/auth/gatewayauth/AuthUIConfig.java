// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served by Maven Central): the one-click login. Only the members the app calls.
package com.mobile.auth.gatewayauth;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The look of the auth page: every setting is kept by name (e.g. "PrivacyState", "LogBtnText"). */
public class AuthUIConfig {
    private final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }

    public Object get(String name) {
        return values.get(name);
    }

    public boolean isPrivacyState() {
        return Boolean.TRUE.equals(values.get("PrivacyState"));
    }

    public String getLogBtnText() {
        Object v = values.get("LogBtnText");
        return v == null ? "" : v.toString();
    }

    /**
     * Each setter only records its value under the setter's name. The page that
     * PhoneNumberAuthHelper builds reads just PrivacyState, LogBtnText and the first names of
     * AppPrivacyOne and AppPrivacyTwo. The SDK applies these settings to the colors, sizes,
     * offsets, images and animations of its auth page.
     */
    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setNavHidden(boolean value) { values.put("NavHidden", value); return this; }
        public Builder setWebViewStatusBarColor(int value) { values.put("WebViewStatusBarColor", value); return this; }
        public Builder setWebNavColor(int value) { values.put("WebNavColor", value); return this; }
        public Builder setStatusBarColor(int value) { values.put("StatusBarColor", value); return this; }
        public Builder setStatusBarUIFlag(int value) { values.put("StatusBarUIFlag", value); return this; }
        public Builder setLogoHidden(boolean value) { values.put("LogoHidden", value); return this; }
        public Builder setSloganHidden(boolean value) { values.put("SloganHidden", value); return this; }
        public Builder setSloganTextSize(int value) { values.put("SloganTextSize", value); return this; }
        public Builder setSloganTextColor(int value) { values.put("SloganTextColor", value); return this; }
        public Builder setSloganOffsetY_B(int value) { values.put("SloganOffsetY_B", value); return this; }
        public Builder setSwitchAccHidden(boolean value) { values.put("SwitchAccHidden", value); return this; }
        public Builder setLightColor(boolean value) { values.put("LightColor", value); return this; }
        public Builder setNumberLayoutGravity(int value) { values.put("NumberLayoutGravity", value); return this; }
        public Builder setNumberSize(int value) { values.put("NumberSize", value); return this; }
        public Builder setNumberFieldOffsetX(int value) { values.put("NumberFieldOffsetX", value); return this; }
        public Builder setLogBtnBackgroundPath(String value) { values.put("LogBtnBackgroundPath", value); return this; }
        public Builder setLogBtnText(String value) { values.put("LogBtnText", value); return this; }
        public Builder setLogBtnTextColor(int value) { values.put("LogBtnTextColor", value); return this; }
        public Builder setLogBtnTextSize(int value) { values.put("LogBtnTextSize", value); return this; }
        public Builder setLogBtnOffsetY_B(int value) { values.put("LogBtnOffsetY_B", value); return this; }
        public Builder setLogBtnMarginLeftAndRight(int value) { values.put("LogBtnMarginLeftAndRight", value); return this; }
        public Builder setLogBtnLayoutGravity(int value) { values.put("LogBtnLayoutGravity", value); return this; }
        public Builder setLogBtnHeight(int value) { values.put("LogBtnHeight", value); return this; }
        public Builder setLogBtnWidth(int value) { values.put("LogBtnWidth", value); return this; }
        public Builder setCheckboxHidden(boolean value) { values.put("CheckboxHidden", value); return this; }
        public Builder setCheckBoxHeight(int value) { values.put("CheckBoxHeight", value); return this; }
        public Builder setCheckBoxWidth(int value) { values.put("CheckBoxWidth", value); return this; }
        public Builder setDialogWidth(int value) { values.put("DialogWidth", value); return this; }
        public Builder setDialogHeight(int value) { values.put("DialogHeight", value); return this; }
        public Builder setPrivacyState(boolean value) { values.put("PrivacyState", value); return this; }
        public Builder setLogBtnToastHidden(boolean value) { values.put("LogBtnToastHidden", value); return this; }
        public Builder setCheckedImgPath(String value) { values.put("CheckedImgPath", value); return this; }
        public Builder setUncheckedImgPath(String value) { values.put("UncheckedImgPath", value); return this; }
        public Builder setProtocolGravity(int value) { values.put("ProtocolGravity", value); return this; }
        public Builder setPrivacyBefore(String value) { values.put("PrivacyBefore", value); return this; }
        public Builder setVendorPrivacyPrefix(String value) { values.put("VendorPrivacyPrefix", value); return this; }
        public Builder setVendorPrivacySuffix(String value) { values.put("VendorPrivacySuffix", value); return this; }
        public Builder setProtocolLayoutGravity(int value) { values.put("ProtocolLayoutGravity", value); return this; }
        public Builder setWebNavReturnImgPath(String value) { values.put("WebNavReturnImgPath", value); return this; }
        public Builder setWebNavTextColor(int value) { values.put("WebNavTextColor", value); return this; }
        public Builder setLoadingImgPath(String value) { values.put("LoadingImgPath", value); return this; }
        public Builder setScreenOrientation(int value) { values.put("ScreenOrientation", value); return this; }
        public Builder setProtocolAction(String value) { values.put("ProtocolAction", value); return this; }
        public Builder setPackageName(String value) { values.put("PackageName", value); return this; }
        public Builder setAppPrivacyOne(String first, String second) { values.put("AppPrivacyOne", Arrays.<Object>asList(first, second)); return this; }
        public Builder setAppPrivacyTwo(String first, String second) { values.put("AppPrivacyTwo", Arrays.<Object>asList(first, second)); return this; }
        public Builder setAppPrivacyColor(int first, int second) { values.put("AppPrivacyColor", Arrays.<Object>asList(first, second)); return this; }
        public Builder setAuthPageActIn(String first, String second) { values.put("AuthPageActIn", Arrays.<Object>asList(first, second)); return this; }
        public Builder setAuthPageActOut(String first, String second) { values.put("AuthPageActOut", Arrays.<Object>asList(first, second)); return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}

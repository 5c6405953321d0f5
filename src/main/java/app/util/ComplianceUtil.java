/*
 * Both checks test AppConfig.t for fixed substrings, and the strict check also overwrites the
 * shared AppConfig.P and AppConfig.Q links when it matches.
 */
package app.util;

import app.AppConfig;

/**
 * 合规工具
 */
public class ComplianceUtil {
    /**
     * 根据应用标识判断是否需要合规跳过
     * @return true 需要  false 不需要
     */
    public static boolean isNeedComplianceSkip() {
        // False when either substring is present in AppConfig.t, true otherwise.
        return !((AppConfig.t.contains("galrarel") || AppConfig.t.contains("jzxnewappid")));
    }

    /**
     * 指定应用标识时替换第三方SDK说明链接并返回 false
     */
    public static boolean isNeedStrictComplianceSkip() {
        if (AppConfig.t.contains("qtrecruit") || AppConfig.t.contains("newwatermelon")
                || AppConfig.t.contains("watermelonnewappid") || AppConfig.t.contains("watermelonmore")) {
            AppConfig.P = "https://static.example/third-sdk-info.html";
            AppConfig.Q = "https://static.example/third-sdk-share-info.html";
            // Callers see false only after both shared fields have been rewritten.
            return false;
        }
        return true;
    }
}

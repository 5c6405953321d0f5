/*
 * Parses the map an Alipay authorisation returns. The constructor copies the resultStatus, result
 * and memo entries. It then splits result on "&" and takes out auth_code, result_code and
 * alipay_open_id by prefix, removing their quotes when asked. Getters expose the fields as they
 * are.
 */
package com.app.common.util.auth;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of an Alipay authorisation: resultStatus ("9000" done), the result string
 * ("...&result_code=200&auth_code=...&user_id=..."), memo, and the fields read from the result.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets whether values in the result come quoted ("value") and are unquoted
     */
    public AlipayResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        // Other keys are ignored.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        // Without a result string, the three parsed fields stay null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For example, "result_code=200&auth_code=abc&user_id=1" gives resultCode "200" and
        // authCode "abc"; user_id is not kept. A later pair with the same key overwrites an
        // earlier one.
        for (String value : result.split("&")) {
            if (value.startsWith("alipay_open_id")) {
                alipayOpenId = removeBrackets(getValue("alipay_open_id=", value), removeBrackets);
            } else if (value.startsWith("auth_code")) {
                authCode = removeBrackets(getValue("auth_code=", value), removeBrackets);
            } else if (value.startsWith("result_code")) {
                resultCode = removeBrackets(getValue("result_code=", value), removeBrackets);
            }
        }
    }

    /**
     * Strips at most one leading and one trailing double quote: "\"abc\"" becomes abc, and a lone
     * "\"" becomes empty after the first step. Null or empty input is returned unchanged.
     */
    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                str = str.replaceFirst("\"", "");
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Expects the data to start with the header and returns the rest, e.g. "auth_code=abc" gives
     * abc.
     */
    private String getValue(String header, String data) {
        return data.substring(header.length());
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    @Override
    public String toString() {
        // Shows only the raw parts, not the parsed fields.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

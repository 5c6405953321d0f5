// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth; not served by Maven Central): the one-click login. Only the members the app calls.
package com.mobile.auth.gatewayauth.model;

import java.io.Serializable;

/** The JSON shape of a token result (parsed by fastjson through its getters/setters). */
public class TokenRet implements Serializable {
    private String vendorName;
    private String code;
    private String msg;
    private int requestCode;
    private String token;
    private String carrierFailedResultData;

    public String getVendorName() { return vendorName; }
    public void setVendorName(String vendorName) { this.vendorName = vendorName; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getRequestCode() { return requestCode; }
    public void setRequestCode(int requestCode) { this.requestCode = requestCode; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getCarrierFailedResultData() { return carrierFailedResultData; }
    public void setCarrierFailedResultData(String data) { this.carrierFailedResultData = data; }
}

// Stand-in for the GroMore mediation SDK (com.bytedance.msdk; not served by Maven Central): the config counts as loaded, loads succeed with a blank ad view, a shown reward video verifies its reward (server-side flag set) and closes. Only the members the app calls.
package com.bytedance.msdk.api;

/** One network's answer inside a mediation load. */
public class AdLoadInfo {
    private final String adnName;
    private final String mediationRit;
    private final int errCode;
    private final String errMsg;

    public AdLoadInfo(String adnName, String mediationRit, int errCode, String errMsg) {
        this.adnName = adnName;
        this.mediationRit = mediationRit;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getAdnName() { return adnName; }
    public String getMediationRit() { return mediationRit; }
    public int getErrCode() { return errCode; }
    public String getErrMsg() { return errMsg; }

    @Override
    public String toString() {
        return "AdLoadInfo{adnName='" + adnName + "', mediationRit='" + mediationRit + "', errCode=" + errCode + "}";
    }
}

/*
 * Extends the tracking library's CommonParamEntity with device and environment fields. Instance
 * fields belong to each payload object, while the static fields are shared by the whole process.
 * Several int fields start at -1 and one string at "-1", so an unset value differs from 0 or
 * empty. putCommonTrackInfo builds the shared map lazily, and getCommonInfoParams returns null
 * until the first put.
 */
package com.obdatix.common.http;

import com.quanovan.qtracker.entity.CommonParamEntity;

import java.util.HashMap;
import java.util.Map;

public class ExtraCommonParamEntity extends CommonParamEntity {

    public String androidid;
    public String ma;
    public String ia;
    public String ri;
    public String imei;
    public int iH = -1;
    public int iPY = -1;
    public String iRT = "-1";
    public int iED = -1;
    public static String isRoot;
    public static Boolean isHook;
    public static Boolean isProxy;
    public static Boolean isEmulatorDetector;
    public String gxError;
    public int sdkversion;
    public String brand;
    public String product;
    public String model;
    public Map<String, String> wf;
    public String giuid;
    public Map<String, String> commonInfo;
    public String oaid;
    public static Map<String, String> wfInfo;
    public static String iaCold = "";
    public static String maCold = "";
    public static Map<String, String> commonInfoParams;
    public static String sSelectTownId;
    public static String sIpTownId = "";
    public static String sUserIpTownType = "";

    public static Map<String, String> getCommonInfoParams() {
        return commonInfoParams;
    }

    /**
     * Creates the shared map on first use; putting an existing key overwrites its value, and
     * HashMap accepts null keys and values.
     */
    public static void putCommonTrackInfo(String key, String value) {
        if (commonInfoParams == null) {
            commonInfoParams = new HashMap<>();
        }
        commonInfoParams.put(key, value);
    }
}

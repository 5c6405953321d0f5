package com.quanovan.mobile.qtstim.modules.message;

import java.io.Serializable;

/**
 * What the chat attaches to every message it sends: the job and application the chat is about and
 * the app that sent it (key, version, channel).
 */
public class InfoBaseMessage implements Serializable {
    /**
     * Gson writes these field names as the JSON keys, so renaming one changes what each message
     * carries.
     */
    public long partJobApplyId;
    public long partJobId;
    public String appKey;
    public String versionName;
    public int versionCode;
    public String channel;
}

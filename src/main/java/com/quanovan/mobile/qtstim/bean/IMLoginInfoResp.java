/*
 * Plain bean of four string fields with getters and setters and no checks or defaults, so any
 * field stays null until it is set; being Serializable, it can be handed on whole.
 */
package com.quanovan.mobile.qtstim.bean;

import java.io.Serializable;

/**
 * The user's IM account (imCenter/imbase/queryInfo): id, signature and the official account.
 */
public class IMLoginInfoResp implements Serializable {

    private String identifier;
    private String usersig;
    private String officialAccount;
    private String officialM;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUsersig() {
        return usersig;
    }

    /**
     * Stored exactly as given; nothing here checks or refreshes it.
     */
    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }

    public String getOfficialAccount() {
        return officialAccount;
    }

    public void setOfficialAccount(String officialAccount) {
        this.officialAccount = officialAccount;
    }

    public String getOfficialM() {
        return officialM;
    }

    public void setOfficialM(String officialM) {
        this.officialM = officialM;
    }
}

package com.obdatix.mobile.platform.api.entity;

import java.io.Serializable;

/**
 * The signed-in user as the login and user-info calls return it.
 */
public class UserMode implements Serializable {

    /**
     * userId and schoolId are ints, so an unset value reads 0, not null.
     */
    public int userId;
    public String token;
    public String jwtToken;
    public String mobile;
    public String name;
    public String sex;
    public String email;
    public String headImg;
    public int schoolId;
    public String schoolName;
    public String schoolType;
    /** Login type and code the set-password screen needs when {@link #needSetPassword}. */
    public String loginType;
    public String code;
    /**
     * False unless the response sets it. When true, loginType and code are needed by the
     * set-password screen.
     */
    public boolean needSetPassword;
    public boolean haveHealthCertificate;
    public String healthCertificate;
    public String huanxinAccount;
    public String huanxinPassword;
}

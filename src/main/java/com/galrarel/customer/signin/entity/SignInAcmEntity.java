package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** Config-centre values of the sign-in centre (dataId galrarel_signin): the apps its download tasks offer. */
public class SignInAcmEntity implements Serializable {

    /**
     * Paired fields: each package name goes with the download URL of the same suffix.
     */
    private String packageNameZQT;
    private String downLoadUrlZQT;
    private String packageNameQTS;
    private String downLoadUrlQTS;

    public String getPackageNameZQT() {
        return packageNameZQT;
    }

    public String getDownLoadUrlZQT() {
        return downLoadUrlZQT;
    }

    public String getPackageNameQTS() {
        return packageNameQTS;
    }

    public String getDownLoadUrlQTS() {
        return downLoadUrlQTS;
    }
}

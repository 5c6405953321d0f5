package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** A newcomer sign (activityCenter/ttzlh/mjb/newComer/sign): the cash it paid. */
public class NewerSignInBean implements Serializable {

    /**
     * Kept as text; parse it before adding it to a balance.
     */
    private String money;

    public String getMoney() {
        return money;
    }
}

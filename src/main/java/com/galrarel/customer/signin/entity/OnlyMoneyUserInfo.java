package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** The user's balance (accountCenter/user/information/refresh): cash in yuan and coins. */
public class OnlyMoneyUserInfo implements Serializable {
    /**
     * Cash is text in yuan; coin is a whole count.
     */
    public String money;
    public int coin;
}

package com.galrarel.subsidy.entity;

import java.io.Serializable;

/** The cash wallet (drinkCenter/wallet/index): the cash a withdrawal pays out. */
public class WalletWithdrawalInfo implements Serializable {

    /**
     * Shown as the wallet balance with 元 appended.
     */
    private String money;

    public String getMoney() {
        return money;
    }
}

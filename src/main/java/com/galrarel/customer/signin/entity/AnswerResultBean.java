/*
 * Holds the reply to a submitted daily answer, readable through getters: whether the answer was
 * right, the coins granted and a reward description.
 */
package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** Result of a submitted daily answer (activityCenter/answer/article/submit). */
public class AnswerResultBean implements Serializable {

    private boolean right;
    private int coinAmount;
    private String rewardDesc;

    public boolean isRight() {
        return right;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }
}

package com.galrarel.customer.signin.widget.ad;

import java.io.Serializable;

/**
 * Reply of the sign video's reward callback (taskThird/sign/callback/fullScreenAward, txAdAward):
 * whether the server accepted the watched video for the bill.
 */
public class SignBean implements Serializable {

    /**
     * Nothing here assigns these fields. They keep 0, false and null unless filled from a reply.
     */
    private int code;
    private boolean success;
    private String msg;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}

package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** Envelope of the task wall (playmy): {status, code, msg, data}. */
public class BaseWoWanResponse<T> implements Serializable {

    /**
     * Primitive ints, so a missing status or code reads as 0, not null.
     */
    private int status;
    private int code;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

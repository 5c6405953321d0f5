package com.obdatix.jsbridge.message;

import java.io.Serializable;

/**
 * The answer of a JS bridge call, sent back as JSON through the bridge callback: code 0 is success.
 */
public class ResponseMessage<T> implements Serializable {
    /**
     * An int defaults to 0, so a handler that never sets the code reports success.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

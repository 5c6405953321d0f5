package com.quanovan.flutterbridgeplugin.message;

import java.io.Serializable;

/**
 * The reply envelope sent to Flutter ({code, msg, data}); the handlers answer with code 200.
 */
public class ResponseMessage<T> implements Serializable {
    /**
     * Boxed Integer: a reply built without setCode carries null, not 0.
     */
    private Integer code;
    private String msg;
    /**
     * May stay null when a reply has only a code and a message.
     */
    private T data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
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

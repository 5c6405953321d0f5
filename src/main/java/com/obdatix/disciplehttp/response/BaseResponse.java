package com.obdatix.disciplehttp.response;

import java.io.Serializable;

/**
 * The server's reply envelope: {"code":4000,"msg":"...","success":true,"data":...}.
 * 4000 is success, 4004 login invalid, 4009 blacklist, 5010 API warning; any other code is a
 * business error that the transformer turns into an exception.
 */
public class BaseResponse<T> implements Serializable {

    /**
     * Boxed so a reply without a code stays null. The transformer then reports -1 in its
     * exceptions.
     */
    private Integer code;

    private String msg;

    /**
     * May be null too. It reaches the transformer's hooks unchanged, so each subclass decides what
     * a missing flag means.
     */
    private Boolean success;

    private T data;

    /**
     * Set only by the gateway when it refuses a call before the service answers; null on a
     * service reply.
     */
    private Integer errCode;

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

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", msg='" + msg + "', success=" + success + ", data=" + data + '}';
    }
}

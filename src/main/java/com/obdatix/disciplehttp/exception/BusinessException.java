package com.obdatix.disciplehttp.exception;

/**
 * A reply the server answered with a code the transformer counts as an error (any code other than
 * the success code, unless a transformer says otherwise). Carries the server code and message.
 */
public class BusinessException extends RuntimeException {

    /**
     * The reply's code field, or -1 when the reply carried none. msg may be null.
     */
    private final int code;

    private final String msg;

    public BusinessException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

package com.obdatix.disciplehttp.exception;

/**
 * The request did not get a usable HTTP reply: code is the HTTP status of a non-2xx reply (for
 * example 400 when the gateway refuses the signature), or -1 when the connection itself failed.
 */
public class BadNetException extends RuntimeException {

    /**
     * Code of a connection that failed before any HTTP status, used when the request threw an
     * IOException.
     */
    public static final int CODE_NO_NETWORK = -1;

    private final int code;

    private final String msg;

    public BadNetException(int code, String msg) {
        this(code, msg, null);
    }

    public BadNetException(int code, String msg, Throwable cause) {
        super(msg, cause);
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

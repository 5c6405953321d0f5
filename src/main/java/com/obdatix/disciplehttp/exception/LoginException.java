package com.obdatix.disciplehttp.exception;

/**
 * The server said the login is no longer valid (4004 by default). The transformer has already run
 * its loginInvalid() hook when this reaches an observer.
 */
public class LoginException extends RuntimeException {

    /**
     * The reply's code, or -1 when it had none. msg is the server's own text.
     */
    private final int code;

    private final String msg;

    public LoginException(int code, String msg) {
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

package com.obdatix.disciplehttp.exception;

/**
 * The server answered 2xx but with no reply body the client can use (empty or unreadable), or
 * with an HTTP 5xx status.
 */
public class ServerException extends RuntimeException {

    /**
     * The HTTP status. A 2xx here means the body was empty.
     */
    private final int code;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

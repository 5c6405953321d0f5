package com.obdatix.disciplehttp.exception;

/**
 * The server put the user on the blacklist (4009 by default). The transformer has already run its
 * blackListInvalid() hook (the dialog) when this reaches an observer. data is the reply's data as
 * text (a business number or user id).
 */
public class BlackListException extends RuntimeException {

    private final int code;

    private final String msg;

    /**
     * Null when the reply had no data. A String is kept as is, anything else is its Gson JSON.
     */
    private final String data;

    public BlackListException(int code, String msg, String data) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}

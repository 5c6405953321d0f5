package com.obdatix.jsbridge.message;

import java.io.Serializable;

/**
 * A message of the JS bridge: the page names a native function in fnName and passes its arguments
 * as a JSON string in params ({"fnName":"getUserInfo","params":"{...}"}).
 */
public class RequestMessage implements Serializable {
    private String fnName;
    /**
     * JSON text, not an object: each handler parses it itself and handles a null parse result as
     * missing arguments.
     */
    private String params;

    public RequestMessage() {
    }

    public RequestMessage(String fnName, String params) {
        this.fnName = fnName;
        this.params = params;
    }

    public String getFnName() {
        return fnName;
    }

    public void setFnName(String fnName) {
        this.fnName = fnName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}

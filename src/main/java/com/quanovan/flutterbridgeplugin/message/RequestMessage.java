package com.quanovan.flutterbridgeplugin.message;

import java.io.Serializable;

/**
 * A call from Flutter on the bridge channel: the channel method name and its arguments.
 */
public class RequestMessage implements Serializable {
    private String fnName;
    /**
     * Untyped: holds whatever arguments the call carried, possibly null, so each handler casts it
     * itself.
     */
    private Object params;

    public String getFnName() {
        return fnName;
    }

    public void setFnName(String fnName) {
        this.fnName = fnName;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}

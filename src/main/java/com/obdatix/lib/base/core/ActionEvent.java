package com.obdatix.lib.base.core;

/**
 * What a view model asks its page to do: 6 show loading (with a text), 7 hide it, 2 bad network,
 * 1 login problem, 3 server error.
 */
public class ActionEvent {

    private int action;
    private String msg;

    /**
     * There are no setters: an event keeps its action and message once built.
     */
    public static ActionEvent newInstance(int action, String msg) {
        ActionEvent event = new ActionEvent();
        event.action = action;
        event.msg = msg;
        return event;
    }

    public int getAction() {
        return action;
    }

    public String getMsg() {
        return msg;
    }
}

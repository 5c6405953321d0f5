/*
 * Collects bridge handlers in a map keyed by the name each listener returns from subscribe(). A
 * HandlerEntry is unwrapped to its handler, and an entry without a handler is skipped. Listeners
 * of any other type are ignored.
 */
package com.obdatix.jsbridge.dispatcher;

import app.bridge.CallHandler;
import app.bridge.HandlerEntry;
import app.bridge.MessageListener;
import app.dispatch.Dispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the handlers by function name; a later handler for the same name replaces the earlier.
 */
public abstract class AbsMessageDispatcher<T extends MessageListener> implements Dispatcher<T> {

    /**
     * A HashMap, so each name holds a single handler.
     */
    public Map<String, CallHandler> subscribers = new HashMap<>();

    @Override
    public void subscribe(T listener) {
        if (listener instanceof HandlerEntry) {
            HandlerEntry entry = (HandlerEntry) listener;
            if (entry.getHandler() != null) {
                subscribers.put(entry.subscribe(), entry.getHandler());
            }
        } else if (listener instanceof CallHandler) {
            subscribers.put(listener.subscribe(), (CallHandler) listener);
        }
    }

    public Map<String, CallHandler> getSubscribers() {
        return subscribers;
    }
}

package com.obdatix.bus_api;

import com.obdatix.bus_annotation.FlutterEventName;
import com.obdatix.common.event.LogoutEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The names under which Flutter and web pages post app events to native code: event name (the
 * class's {@link FlutterEventName} value) to event class name.
 */
public class FlutterNativeEventMap {
    /**
     * The app's event classes marked with {@link FlutterEventName}.
     */
    private static final Class<?>[] EVENT_CLASSES = {LogoutEvent.class};

    /**
     * Event name to class name. A later class registered under the same name replaces the earlier
     * one.
     */
    private static final Map<String, String> eventMap = new HashMap<>();

    public static boolean debug;

    public static void init(boolean debug) {
        FlutterNativeEventMap.debug = debug;
        for (Class<?> clazz : EVENT_CLASSES) {
            register(clazz);
        }
    }

    public static void register(Class<?> eventClass) {
        FlutterEventName name = eventClass.getAnnotation(FlutterEventName.class);
        // Classes without the annotation are skipped silently.
        if (name != null) {
            eventMap.put(name.value(), eventClass.getName());
        }
    }

    public static Map<String, String> getEventMap() {
        // Filled on first read if init was never called, using the current debug flag (false
        // unless set).
        if (eventMap.isEmpty()) {
            init(debug);
        }
        return eventMap;
    }
}

package com.obdatix.bus_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an app event class that crosses to Flutter: posted natively it goes to Flutter as a
 * method named value(), and Flutter (or a web page) can post it to native under that name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FlutterEventName {
    /**
     * The method name on the Flutter side. It must be unique among marked classes, because the
     * event map is keyed by it.
     */
    String value();
}

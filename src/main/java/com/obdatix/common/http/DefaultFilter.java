/*
 * An RxJava predicate that lets items through only while the held Context is still usable; for an
 * Activity, it rejects items once the Activity is finishing or destroyed.
 */
package com.obdatix.common.http;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import io.reactivex.functions.Predicate;

import java.lang.ref.WeakReference;

import model.BaseItem;

/**
 * 默认过滤
 */
public class DefaultFilter<T> implements Predicate<T> {
    /**
     * A weak reference, so the filter does not keep the Context from being garbage collected.
     */
    public WeakReference<Context> contextRef;

    public DefaultFilter(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public boolean test(T t) throws Exception {
        if (contextRef.get() == null)
            return false;

        if (contextRef.get() instanceof Activity) {
            Activity activity = (Activity) contextRef.get();
            // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isFinishing() || activity.isDestroyed())
                    return false;
            } else {
                if (activity.isFinishing())
                    return false;
            }
        }
        // Contexts that are not Activities pass as long as they are still referenced.
        return true;
    }
}

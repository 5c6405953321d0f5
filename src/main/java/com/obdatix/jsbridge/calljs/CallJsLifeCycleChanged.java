/*
 * Observes an owner's lifecycle and forwards resume and pause to the page in the given web view
 * through JsBridgeNotifier, with no payload. On destroy it unregisters itself, and after that no
 * further events are posted.
 */
package com.obdatix.jsbridge.calljs;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import app.jsbridge.notify.JsBridgeNotifier;

/**
 * Tells the page when its screen is shown or left: "onResume" and "onPause" go to the page as
 * native events.
 */
public class CallJsLifeCycleChanged implements LifecycleEventObserver {
    public static final String ON_RESUME = "onResume";
    public static final String ON_PAUSE = "onPause";

    public BridgeWebView webView;

    public CallJsLifeCycleChanged(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            JsBridgeNotifier.Companion.post(webView, ON_RESUME, null);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            JsBridgeNotifier.Companion.post(webView, ON_PAUSE, null);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Removing the observer and clearing the reference means the destroyed owner no longer
            // reaches this observer, and this observer no longer holds the web view.
            source.getLifecycle().removeObserver(this);
            webView = null;
        }
    }
}

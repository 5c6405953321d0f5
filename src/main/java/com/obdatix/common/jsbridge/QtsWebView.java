/*
 * A BridgeWebView that tells an optional listener about finger-drag movement before doing its
 * normal touch handling.
 */
package com.obdatix.common.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 继承原有的组件
 */
public class QtsWebView extends BridgeWebView {
    public WebViewListener listener;
    public QtsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QtsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QtsWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on every ACTION_MOVE, so one drag calls onScrollListener many times. The event
        // still reaches super, so the listener cannot consume it.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (listener != null) {
                listener.onScrollListener();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean callOnClick() {
        return super.callOnClick();
    }

    /**
     * Holds a single listener; a new call replaces the previous one and null turns notifications
     * off.
     */
    public void setWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }

    public interface WebViewListener {
        void onClickListener(String clickUrl);

        void onScrollListener();

    }
}

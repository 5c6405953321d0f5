// Stand-in for the GDT / YLH ad SDK (com.qq.e; not served by Maven Central): loads succeed with a blank ad view, a shown reward video reports its reward and close. Only the members the app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** An express (template) ad; the view itself is blank. render() reports success and exposure. */
public class NativeExpressADView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    public NativeExpressADView(Context context) {
        super(context);
    }

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Rendering always succeeds here; the real SDK can report onRenderFail instead.
     */
    public void render() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                    listener.onADExposure(NativeExpressADView.this);
                }
            }
        });
    }

    /** What a tap on the ad's close button does. */
    public void close() {
        if (listener != null && !destroyed) {
            listener.onADClosed(this);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}

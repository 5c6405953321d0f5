package support.app.route.jump.core.util;

import android.content.Context;
import android.os.Bundle;

import com.obdatix.common.route.entity.JumpEntity;

import route.util.JumpHelper;

/**
 * Opens the screen or link a JumpEntity describes, through the app's JumpHelper, and reports
 * whether it could.
 */
public class JumpUtil {

    /**
     * The callback may be null, and then both outcomes are ignored. requestCode and bundle reach
     * JumpHelper unchanged.
     */
    public static void jump(Context context, JumpEntity jumpEntity, final JumpCallback callback, int requestCode, Bundle bundle) {
        JumpHelper.jump(context, jumpEntity, new JumpHelper.JumpCallback() {
            @Override
            public void onFailed() {
                if (callback != null) callback.onFailed();
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        }, requestCode, bundle);
    }

    public interface JumpCallback {
        void onFailed();

        void onSuccess();
    }
}

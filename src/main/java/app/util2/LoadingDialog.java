/*
 * Shows a modal loading dialog whose image view spins without end while the dialog is visible. The
 * nested builder collects the cancel options, and build passes the builder itself to the
 * constructor. The constructor applies the outside-touch option at once, while the back-key option
 * is read on every key press. show first displays the dialog through the base class and then posts
 * the rotation to the image view. animationView is set only in initView, so the rotation relies on
 * initView having run before show posts it.
 */
package app.util2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdatix.common.R;
import com.obdatix.lib.base.BaseDialog;

public class LoadingDialog extends BaseDialog {
    public static final String CONTENT_KEY = "content";

    public LoadingDialogBuilder config;
    public ImageView animationView;

    public LoadingDialog(@NonNull Context context, LoadingDialogBuilder config) {
        super(context);
        this.config = config;
        // Outside-touch cancelling is fixed here, so changing config.clickCancelable after
        // construction has no effect, unlike backCancelable.
        setCanceledOnTouchOutside(this.config.clickCancelable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_dialog_loading;
    }

    @Override
    public void initView() {
        animationView = findViewById(R.id.iv_animation);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if (config.backCancelable){
                    dismiss();
                }
                // Back is always consumed. When backCancelable is false the press is swallowed
                // without dismissing, so the base class never sees it.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int dpToPx(Context context,int dp) {
        float r = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. density 2.75 and 25 dp
        // give 68.75 + 0.5 = 69.25, which becomes 69.
        int curOffsetValue = (int) (r * dp + 0.5f);
        return curOffsetValue;
    }

    @Override
    public void show() {
        super.show();
        showAnimate();
    }

    public void showAnimate() {
        animationView.post(() -> {
            // The pivot values are absolute pixels from the view's top-left, so the spin centres
            // on the point 25 dp across and 25 dp down. Posting defers the start to the view's
            // message queue, after show has returned.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360f, dpToPx(animationView.getContext(),25), dpToPx(animationView.getContext(),25));
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            // A repeat count of -1 is Animation.INFINITE, so the view turns once per 1000 ms with
            // constant speed until its animation is cleared.
            rotateAnimation.setRepeatCount(-1);
            animationView.startAnimation(rotateAnimation);
        });
    }

    public static class LoadingDialogBuilder{
        public String loadingMsg;
        /**
         * By default a tap outside does not close the dialog, but the back key does.
         */
        public boolean clickCancelable = false;
        public boolean backCancelable = true;

        public LoadingDialogBuilder setLoadingMsg(String loadingMsg) {
            this.loadingMsg = loadingMsg;
            return this;
        }

        public LoadingDialogBuilder setClickCancelable(boolean clickCancelable) {
            this.clickCancelable = clickCancelable;
            return this;
        }

        public LoadingDialogBuilder setBackCancelable(boolean backCancelable) {
            this.backCancelable = backCancelable;
            return this;
        }

        public LoadingDialog build(@NonNull Context context){
            return new LoadingDialog(context, this);
        }
    }
}

/*
 * Handles the reply to an identity-verification request made from UserVerifyActivity. Every
 * reply's message is toasted. Only a successful reply whose code is 4056 also opens
 * UserAuthActivity and closes the verifying screen.
 */
package app.me.verify;

import android.content.Context;

import com.obdatix.customer.me.ui.UserAuthActivity;
import com.obdatix.customer.me.ui.UserVerifyActivity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.util.ActivityLauncher;
import app.util.ToastUtil;

public class IdentityVerifyObserver extends ToastObserver<BaseResponse> {
    public final UserVerifyActivity verifyActivity;

    public IdentityVerifyObserver(UserVerifyActivity verifyActivity, Context context) {
        super(context);
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onComplete() {
        // The loading dialog is closed here, after onNext has run, so it stays visible while the
        // reply is handled.
        verifyActivity.dismissLoadingDialog();
    }

    @Override
    public void onNext(BaseResponse response) {
        if(response.getSuccess()){

            if (response.getCode() == 4056) {
                ToastUtil.showShortStr(response.getMsg());
                ActivityLauncher.startActivity(verifyActivity, UserAuthActivity.class);
                verifyActivity.finish();
            } else {
                ToastUtil.showShortStr(response.getMsg());
            }
        }else{
            ToastUtil.showShortStr(response.getMsg());
        }
    }
}

/*
 * Reads head image and mid values from the start bundle. When getSmsCode gets a valid phone, it
 * opens LoginCodeActivity for a result, passing the phone and those values on. task records a
 * statistics action, or closes the screen with a toast when no mid value was given.
 */
package app.login.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.ui.LoginCodeActivity;

import app.util.ActivityLauncher;
import app.util.ToastUtil;
import app.util.StringUtil2;
import app.login.contract.SendSmsContract;
import app.login.api.LoginApi;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

public class LoginExtrasPresenter extends BasePresenter<SendSmsContract.SendSmsView> implements SendSmsContract.SendSmsPresenter {
    public static final String HEADIMG_KEY = "headimg";
    public static final String MID_KEY = "mid";
    public static final String MIDSOURCE_KEY = "midsource";

    public LoginApi api;
    public String headImg;
    public String midParam;
    public String midSource;

    public LoginExtrasPresenter(SendSmsContract.SendSmsView mView, Bundle bundle) {
        super(mView);
        api = ApiFactory.create(LoginApi.class);
        if(bundle != null){
            // The head image falls back to an empty string, while mid and midsource stay null when
            // absent; with a null bundle all three stay null.
            headImg = bundle.getString(HEADIMG_KEY,"");
            midParam = bundle.getString(MID_KEY);
            midSource = bundle.getString(MIDSOURCE_KEY);
        }
    }

    @Override
    public void getSmsCode(String phone) {
        if (!StringUtil2.checkMobileNumber(phone)) {
            ToastUtil.showShortStr(R.string.login_phone_hint);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("from", 1);
        // The values read in the constructor are forwarded unchanged, so the code screen sees the
        // same head image, mid and midsource.
        bundle.putString(HEADIMG_KEY, headImg);
        bundle.putString(MID_KEY, midParam);
        bundle.putString(MIDSOURCE_KEY, midSource);
        ActivityLauncher.startActivityForResult(mView.getViewActivity(), LoginCodeActivity.class,bundle,1);
    }

    @Override
    public void task() {
        // A missing mid value, which includes the null-bundle case, ends the screen with a toast
        // before any statistics are sent.
        if(api == null || midParam == null){
            ToastUtil.showShortStr(R.string.login_extras_error);
            ((Activity)mView.getViewActivity()).finish();

            return;
        }
        StatisticsUtil.simpleStatisticsAction(mView.getViewActivity(), "P0500009");

    }
}

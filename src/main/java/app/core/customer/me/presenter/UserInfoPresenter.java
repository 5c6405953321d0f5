/*
 * Loads the logged-in user's profile into the resume form and saves the basic fields back. task
 * checks the login first and, when logged out, shows that state without making any request;
 * otherwise it fetches the user info and fills in the form and the avatar. updateBaseInfo sends
 * only the fields that are filled in. On success, a new avatar is mirrored into SPUtil and a new
 * name into DBUtil, so other screens read them. Both requests are bound to the view lifecycle and
 * show progress from subscription until completion or error.
 */
package app.core.customer.me.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import app.core.customer.me.contract.UserResumeContract;
import app.me.api.UserApi;
import app.net.ApiFactory;
import app.util.LoginUtil;
import app.util.ToastUtil;
import app.util2.mvp.BasePresenter;

/**
 * Resume basics: loads the user's profile into the form and saves name, gender, profession,
 * birthday and the avatar.
 */
public class UserInfoPresenter extends BasePresenter<UserResumeContract.View> implements UserResumeContract.Presenter {

    /**
     * Created once in the constructor and shared by both requests.
     */
    public UserApi userApi;

    public UserInfoPresenter(UserResumeContract.View view) {
        super(view);
        userApi = ApiFactory.create(UserApi.class);
    }

    @Override
    public void task() {
        // A logged-out user gets the logged-out view at once, and no request is sent.
        if (LoginUtil.isLogout(mView.getViewActivity())) {
            mView.showUnLogin();
            return;
        }
        // The profile request is sent with no parameters.
        userApi.getUserInfo(new HashMap<>())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<UserEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserEntity> response) {
                        UserEntity entity = response.getData();
                        // With null data the form stays as it is, and onComplete still hides the
                        // progress.
                        if (entity == null) {
                            return;
                        }
                        mView.showUserInfo(entity);
                        // The avatar is only set when the server returns a URL, so an empty one
                        // leaves the view's current avatar in place.
                        if (!TextUtils.isEmpty(entity.getHeadImg())) {
                            mView.showAvatar(Uri.parse(entity.getHeadImg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void updateBaseInfo(final String headImg, final String name, String reserved, String gender, int profession, String birthday) {
        // Only filled-in values are sent, so an empty one leaves the server's copy as it is.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(headImg)) {
            params.put("headImg", headImg);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(gender)) {
            // The form's gender is sent under the server key "sex".
            params.put("sex", gender);
        }
        // A profession of 0 counts as not chosen and is left out; for example, 3 is sent as "3".
        if (profession != 0) {
            params.put("profession", String.valueOf(profession));
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        userApi.updateResumeBaseData(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<UserBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        // The server's message is shown when it has one; otherwise a default
                        // success text is shown.
                        ToastUtil.showShortStr(TextUtils.isEmpty(response.getMsg()) ? "保存成功" : response.getMsg());
                        // Local copies are updated only for fields that were sent, using the
                        // captured arguments rather than the response.
                        if (!TextUtils.isEmpty(headImg)) {
                            SPUtil.setHeadImg(mView.getViewActivity(), headImg);
                            mView.showAvatar(Uri.parse(headImg));
                        }
                        if (!TextUtils.isEmpty(name)) {
                            DBUtil.setName(mView.getViewActivity(), name);
                        }
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // 4007: the gender cannot be changed any more.
                        if (e.getCode() == 4007) {
                            mView.showSexFail(e.getMsg());
                        } else {
                            // All other business errors keep the observer's default handling.
                            super.onBusinessError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The observer's error handling runs first, and then progress is hidden
                        // because onComplete will not follow an error.
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}

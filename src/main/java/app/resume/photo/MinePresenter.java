/*
 * Drives the "me" page. task() checks the stored token and either shows the login prompt or loads
 * the user profile and money info. refresh loads secondary user info and apply counts, and only
 * for a logged-in user. getModuleRes batches up to three resource modules into one request. The
 * loaded profile is cached in userEntity and copied into SPUtil/DBUtil preferences. The avatar is
 * shown from a local cache file when one can be decoded, and from its URL otherwise.
 */
package app.resume.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.amodularization.entity.MePageModuleEntity;
import com.obdatix.customer.me.entity.ApplyInfoEntity;
import com.obdatix.customer.me.entity.QtbMoneyInfoEntity;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;

import app.eventbus.QEventBus;
import app.core.common.config.ActivityTypes;
import lib.app.common.event.LoginInvalidEvent;
import app.pay.presenter.RequestPresenter;
import app.util.BitmapUtil;
import app.util.ListUtil;
import app.util.LoginUtil;
import app.util.StringUtil;
import app.me.api.UserApi;
import app.main.customer.me.contract.MineContract;
import app.net.ApiFactory;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class MinePresenter extends RequestPresenter<MineContract.MineView> implements MineContract.MinePresenterContract {

    public static final int REQUEST_CODE = 111;
    public UserApi userApi;
    /**
     * Set to true after the first successful secondary-info load.
     */
    public boolean otherInfoLoaded = false;
    /**
     * The last profile loaded by requestUserInfo. While it is null, the next request shows a
     * progress indicator.
     */
    public UserEntity userEntity;
    /**
     * Written by task() from the hidden-ad check for type 22.
     */
    public boolean adVisible = true;

    public MinePresenter(MineContract.MineView mineView) {
        super(mineView);
        userApi = ApiFactory.create(UserApi.class);

    }

    /**
     * Both calls return at once when the user is logged out.
     */
    @Override
    public void refresh() {
        requestOtherUserInfo();
        loadApplyInfo();

    }

    private void requestOtherUserInfo() {
        // 非登录状态不请求其他信息
        if (LoginUtil.isLogout(mView.getViewActivity())) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        userApi.getOtherUserInfo(params)
                .compose(new DiscipleTransformer<Response<BaseResponse<UserEntity>>, BaseResponse<UserEntity>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer errorCode, String errorMsg, Boolean status) {
                        return errorCode != null && errorCode != 4000;
                    }

                    @Override
                    public boolean isLoginInvalid(Integer errorCode, String errorMsg, Boolean status) {
                        return errorCode == 4004;
                    }

                    @Override
                    public void loginInvalid() {
                        QEventBus.getInstance().post(new LoginInvalidEvent());
                    }

                    @Override
                    public void blackListInvalid(Integer errorCode, String errorMsg, String businessNo) {

                    }

                    @Override
                    public boolean isBlackList(Integer errorCode, String errorMsg, Boolean status) {
                        return false;
                    }
                })
                .compose(mView.bindToLifecycle())
                .filter(new Predicate<BaseResponse<UserEntity>>() {
                    @Override
                    public boolean test(BaseResponse<UserEntity> response) throws Exception {
                        return response != null && response.getData() != null;
                    }
                })
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<UserEntity>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }


                    @Override
                    public void onNext(UserEntity userEntity) {
                        // Bails out when the observer's context is gone, so the view and
                        // preferences are not touched after the screen has been torn down.
                        if (getContext() == null || userEntity == null) {
                            return;
                        }
                        otherInfoLoaded = true;
                        mView.showOtherInfo(userEntity);
                        // The entity's midSource is saved as the bound-account info.
                        SPUtil.setBindAccountInfo(mView.getViewActivity(), userEntity.getMidSource());
                    }
                });

    }


    @Override
    public void requestUserInfo() {
        // Uses the same error, login-invalid and blacklist rules as requestOtherUserInfo.
        userApi.getUserInfo(new HashMap<>())
                .compose(new DiscipleTransformer<Response<BaseResponse<UserEntity>>, BaseResponse<UserEntity>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer errorCode, String errorMsg, Boolean status) {
                        return errorCode != null && errorCode != 4000;
                    }

                    @Override
                    public boolean isLoginInvalid(Integer errorCode, String errorMsg, Boolean status) {
                        return errorCode == 4004;
                    }

                    @Override
                    public void loginInvalid() {
                        QEventBus.getInstance().post(new LoginInvalidEvent());
                    }

                    @Override
                    public void blackListInvalid(Integer errorCode, String errorMsg, String businessNo) {

                    }

                    @Override
                    public boolean isBlackList(Integer errorCode, String errorMsg, Boolean status) {
                        return false;
                    }

                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (userEntity == null) {
                            mView.showProgress();
                        }
                    }
                })
                .filter(new Predicate<BaseResponse<UserEntity>>() {
                    @Override
                    public boolean test(BaseResponse<UserEntity> response) throws Exception {
                        return response != null && response.getData() != null;
                    }
                })
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<UserEntity>(mView.getViewActivity()) {
                    // After the default error handling, codes 4004 and 4007 switch the page to the
                    // logged-out avatar and prompt.
                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                        if (4004 == e.getCode() || 4007 == e.getCode()) {
                            showLoginPrompt();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden on completion, which also happens when the filter
                        // dropped an empty response.
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(UserEntity response) {
                        // The entity is kept in the field before anything else, so later requests
                        // see it and skip the progress indicator.
                        userEntity = response;
                        SPUtil.setzmScore(mView.getViewActivity(), response.getZmScore());

                        // A null or empty image list is replaced by a new list, and then a blank
                        // PhotoBean is appended after the real images.
                        if (ListUtil.isEmpty(response.getUserImages())) {
                            response.setUserImages(new ArrayList<>());
                        }
                        response.getUserImages().add(new PhotoBean());

                        // A blank head image does not overwrite the stored one.
                        if (!StringUtil.isEmpty(response.getHeadImg())) {
                            SPUtil.setHeadImg(mView.getViewActivity(), response.getHeadImg());
                        }
                        DBUtil.setName(mView.getViewActivity(), response.getName());
                        DBUtil.setSchoolId(mView.getViewActivity(), response.getSchoolId());
                        DBUtil.setSchoolName(mView.getViewActivity(), response.getSchoolName());
                        // A missing sex is stored as an empty string; otherwise its key is stored.
                        SPUtil.setSex(mView.getViewActivity(), response.getSex() != null ? response.getSex().key : "");
                        SPUtil.setSchoolType(mView.getViewActivity(), response.getSchoolType());
                        SPUtil.setAuthStatus(mView.getViewActivity(), response.getAuthenticateStatus());
                        SPUtil.setPerfectResume(mView.getViewActivity(), response.isPerfectResume());
                        mView.showUserInfo(response);
                        // The avatar is refreshed last, after the new head image URL has been
                        // saved to preferences, because refreshAvatar reads it from there.
                        refreshAvatar();
                    }
                });

    }

    @Override
    public void requestQtbMoneyInfo() {
        // The money info is shown only when the response carries data; otherwise nothing is
        // updated.
        userApi.getQtbMoneyInfo(new HashMap<>())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<QtbMoneyInfoEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NonNull BaseResponse<QtbMoneyInfoEntity> qtbMoneyInfoEntityBaseResponse) {
                        if (qtbMoneyInfoEntityBaseResponse.getData() != null) {
                            mView.showQtbMoneyInfo(qtbMoneyInfoEntityBaseResponse.getData());
                        }
                    }
                });
    }

    private void showLoginPrompt() {
        mView.showAvatar(Uri.parse("res://com.obdatix.customer/" + R.drawable.resume_default_head));

        mView.showUnLogin(mView.getViewActivity().getString(R.string.me_click_to_login));
    }

    @Override
    public void task() {
        // adVisible is assigned inline: it is true when type 22 is not hidden, and the same value
        // is passed to showDogGame.
        mView.showDogGame((adVisible = !ActivityTypes.isHiddenAd(mView.getViewActivity(), 22)));

        // An empty stored token is the logged-out case: progress is hidden and the login prompt
        // shown instead of sending any request.
        if (TextUtils.isEmpty(DBUtil.getToken(mView.getViewActivity()))) {
            mView.hideProgress();
            showLoginPrompt();
        } else {
            requestUserInfo();
            requestQtbMoneyInfo();
        }
    }

    @Override
    public void getModuleRes() {
        GeneralModule mModules = new GeneralModule();

        // Both the 1076 and 1075 modules depend on the same check of type 9, so either both are
        // requested or neither is; the banner module 1074 is always added.
        if (!ActivityTypes.isHidden(mView.getViewActivity(), 9)) {
            //第一个接口，请求 icon 栏位的数据
            HashMap<String, String> params = new HashMap<>();
            params.put("resourceType", "87");
            mModules.addModule(1076, params);
        }

        if (!ActivityTypes.isHidden(mView.getViewActivity(), 9)) {
            //第二个接口，请求待付款区域下方的浮层 ICON
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("resourceType", "88");
            mModules.addModule(1075, params2);
        }

        HashMap<String, String> params3 = new HashMap<>();
        //第三个接口，请求banner栏位的数据
        params3.put("resourceType", "67");
        mModules.addModule(1074, params3);

        // All modules go out in one request. Results come back in a SparseArray keyed by the
        // module ids used above.
        composeRequest(userApi.getModuleList(mModules.getModuleJsonData()))
                .subscribe(new ResponseDataObserver<MePageModuleEntity>(mView.getViewActivity()) {
            @Override
            public void onResult(SparseArray<BaseResponse<?>> data) {
                mView.showBanner((List) RequestPresenter.getRespCast(data.get(1074)));
                mView.showIconResource((List) RequestPresenter.getRespCast(data.get(1076)));
                mView.showDfkResource((List) RequestPresenter.getRespCast(data.get(1075)));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure only the banner is cleared; the icon and pending-payment areas are
                // left as they were.
                mView.showBanner(null);
            }
        });
    }

    /**
     * Any broadcast it receives makes the avatar reload from the stored head image URL.
     */
    public class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshAvatar();
        }
    }

    private void refreshAvatar() {
        String headImage = SPUtil.getHeadImage(mView.getViewActivity());

        if (!StringUtil.isEmpty(headImage)) {
            if (isAvatarCached(headImage)) {
                String filePath = getCacheDirPath() + "/" + extractImageName(headImage);

                Bitmap bitMap = BitmapUtil.getBitMap(filePath);

                if (bitMap != null) {
                    Uri uri = Uri.parse("file://" + filePath);
                    mView.showAvatar(uri);
                } else {
                    Uri uri = Uri.parse(headImage);
                    mView.showAvatar(uri);
                }
            } else {
                Uri uri = Uri.parse(headImage);
                mView.showAvatar(uri);
            }
        }
    }

    /**
     * External cache is used when storage is mounted, and internal cache otherwise. Any exception
     * leaves the empty string, and callers still append "/" and the file name to it.
     */
    private String getCacheDirPath() {
        String cacheDirPath = "";
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheDirPath = mView.getViewActivity().getExternalCacheDir()
                        .getAbsolutePath();
            } else {
                cacheDirPath = mView.getViewActivity().getCacheDir().getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheDirPath;
    }

    private String extractImageName(String imageUrl) {
        String pattern = "(?<=/)\\w+?.jpg";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(imageUrl);
        if (m.find()) {
            return m.group();
        } else {
            return "";
        }
    }

    private boolean isAvatarCached(String imageUrl) {
        //获取图片的文件名
        String fileName = extractImageName(imageUrl);

        String path = getCacheDirPath();
        //根据文件路径和文件名获取该文件
        File file = new File(path + "/" + fileName);
        return file.exists();
    }


    /**
     * Skipped for a logged-out user. The response is unwrapped to its data, and a null entity, or
     * a lost context, is ignored in onNext.
     */
    private void loadApplyInfo() {
        if (LoginUtil.isLogout(mView.getViewActivity())) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        userApi.getUserApplyCount(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<ApplyInfoEntity>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ApplyInfoEntity applyInfoEntity) {
                        if (getContext() == null || applyInfoEntity == null) {
                            return;
                        }
                        mView.showApplyInfo(applyInfoEntity);
                    }
                });


    }

}

/*
 * Answers the "getAppInfo" bridge call by filling a UserInfoBean and returning it as the data of a
 * JSON ResponseMessage. The bean holds the app key, login token, device id, stored city name and
 * id, coordinates, jwt, user id, channel, version name and version code. Each value is read from
 * the local stores on every call. Unlike the start-event handlers, this one has no null check on
 * the context and sets no message.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;

import com.obdatix.jsbridge.bean.UserInfoBean;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import support.bridge.web.callback.BridgeCallback;
import app.util.LoginUtil;
import support.app.common.util.CommonUtil;
import support.app.common.util.ChannelUtil;
import app.core.common.util.config.AppKeyConfig;
import support.app.jsbridge.handler.BridgeSubscriber;

public class GetUserInfoSubScribe implements BridgeSubscriber {
  public Context context;
  public static final String TAG = "GetUserInfoSubScribe";

  public GetUserInfoSubScribe(Context context) {
    this.context = context;
  }

  @Override
  public String subscribe() {
    return "getAppInfo";
  }

  @Override
  public void onCall(RequestMessage requestMsg, BridgeCallback callback) {
    ResponseMessage responseMessage = new ResponseMessage();
    UserInfoBean userInfoBean = new UserInfoBean();
    userInfoBean.setAppKey(AppKeyConfig.APP_KEY);
    // A logged-out user gets an empty token instead of whatever DBUtil still holds. The jwt and
    // the user id further down are read without this check.
    if (!LoginUtil.isLogout(context)) {
      userInfoBean.setToken(DBUtil.getToken(context));
    } else {
      userInfoBean.setToken("");
    }
    userInfoBean.setDeviceId(AppUtil.getIMEI(context));
    userInfoBean.setTownName(SPUtil.getLocationCity(context));
    userInfoBean.setVersion(app.AppConfig.versionName);
    userInfoBean.setTownId(DBUtil.getCityId(context));
    userInfoBean.setLongitude(SPUtil.getLongitude(context));
    userInfoBean.setLatitude(SPUtil.getLatitude(context));
    userInfoBean.setJwtToken(DBUtil.getJwt(context));
    userInfoBean.setUserId(DBUtil.getUserId(context));
    userInfoBean.setChannel(ChannelUtil.CHANNEL);
    // The version code is sent as a string, while the version name is passed as is.
    userInfoBean.setVersionCode(String.valueOf(app.AppConfig.versionCode));
    responseMessage.setData(userInfoBean);
    // the payload carries the login tokens, so it is not written to the log
    app.util.log.LogUtils.d(TAG, "-->callBack");
    callback.onCallBack(CommonUtil.GsonString(responseMessage));
  }
}

/*
 * Answers the "getStartEvent" bridge call with the tracker's current start-position event. Before
 * the event is returned, the app version, jwt, device id, stored coordinates and channel are added
 * to it. The EventEntity is round-tripped through fastjson into a JSONObject so that extra keys
 * can be added without changing the entity class. The reply is serialized with
 * CommonUtil.GsonString and sent through the callback.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.quanovan.qtracker.entity.EventEntity;

import support.bridge.web.callback.BridgeCallback;
import support.app.common.util.CommonUtil;
import support.app.common.util.ChannelUtil;
import support.app.jsbridge.handler.BridgeSubscriber;

public class GetStartEventSubscribe implements BridgeSubscriber {
  public Context context;
  public static String TAG = "GetStartEventSubscribe";

  public GetStartEventSubscribe(Context context) {
    this.context = context;
  }
  @Override
  public String subscribe() {
    return "getStartEvent";
  }

  @Override
  public void onCall(RequestMessage requestMsg, BridgeCallback callback) {
    // With a null context nothing is sent back, so the page's callback is not invoked.
    if (context != null) {
      ResponseMessage responseMessage = new ResponseMessage();
      // Reads the start position held by the shared ApplyTracker builder. SetStartEventSubscribe
      // writes its position ids into this same object.
      EventEntity firstEvent = tracker.ApplyTracker.getInstance().getBuilder().getStartPosition();
      if (firstEvent != null) {
        // An exception from the conversion or from reading the stored values leaves the data unset
        // and replies with the failure message.
        try {
          JSONObject eventData = JSON.parseObject(JSON.toJSONString(firstEvent));
          eventData.put("version", app.AppConfig.versionName);
          eventData.put("jwtToken", DBUtil.getJwt(context));
          eventData.put("deviceId", AppUtil.getIMEI(context));
          eventData.put("latitude", SPUtil.getLatitude(context));
          eventData.put("longitude", SPUtil.getLongitude(context));
          eventData.put("channel", ChannelUtil.CHANNEL);
          responseMessage.setData(eventData);
          responseMessage.setMsg("操作成功");
        } catch (Exception err) {
          err.printStackTrace();
          responseMessage.setMsg("操作失败");
        }
      } else {
        responseMessage.setMsg("操作失败");
      }
      String json = CommonUtil.GsonString(responseMessage);
      // the payload carries the jwt token, so it is not written to the log
      app.util.log.LogUtils.d(TAG, "-->callBack");
      callback.onCallBack(json);
    }
  }
}

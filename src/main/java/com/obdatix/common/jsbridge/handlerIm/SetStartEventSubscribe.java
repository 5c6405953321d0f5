/*
 * Handles the "setStartEvent" bridge call, which lets web content overwrite the three position ids
 * of the tracker's shared start-position event. GetStartEventSubscribe reads the same event back.
 * Params are parsed into an EventEntity, and only its three position ids are copied, so the other
 * fields of the stored event keep their values. The reply carries only a message and is logged in
 * full before it is sent.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.quanovan.qtracker.entity.EventEntity;

import support.bridge.web.callback.BridgeCallback;
import support.app.common.util.CommonUtil;
import support.app.jsbridge.handler.BridgeSubscriber;

public class SetStartEventSubscribe implements BridgeSubscriber {
  public Context context;
  public static final String TAG = "SetStartEventSubscribe";

  public SetStartEventSubscribe(Context context) {
    this.context = context;
  }

  @Override
  public String subscribe() {
    return "setStartEvent";
  }

  @Override
  public void onCall(RequestMessage requestMsg, BridgeCallback callback) {
    if (context != null) {
      ResponseMessage responseMessage = new ResponseMessage();
      // Null or empty params skip parsing and get the failure message.
      if (!TextUtils.isEmpty(requestMsg.getParams())) {
        app.util.log.LogUtils.d(TAG, "-->requestMsg.getParams() =" + requestMsg.getParams());
        try {
          EventEntity eventEntity = JSON.parseObject(requestMsg.getParams(), EventEntity.class);
          // All three ids must be non-empty. If any one is missing, nothing is changed and no
          // message is set, so the reply holds only ResponseMessage's initial values.
          if (eventEntity != null && !TextUtils.isEmpty(eventEntity.getPositionIdFir()) && !TextUtils.isEmpty(eventEntity.getPositionIdSec()) && !TextUtils.isEmpty(eventEntity.getPositionIdThi())) {
            EventEntity startEntity = tracker.ApplyTracker.getInstance().getBuilder().getStartPosition();
            // When the tracker holds no start event, the new ids are not stored, but the reply
            // still gets the success message.
            if (startEntity != null){
              startEntity.setPositionIdFir(eventEntity.getPositionIdFir());
              startEntity.setPositionIdSec(eventEntity.getPositionIdSec());
              startEntity.setPositionIdThi(eventEntity.getPositionIdThi());
              // Stores the updated entity back on the builder as its start position.
              tracker.ApplyTracker.getInstance().getBuilder().setStartPosition(startEntity);
            }
            responseMessage.setMsg("操作成功");
          }
        } catch (Exception err) {
          err.printStackTrace();
          responseMessage.setMsg("操作失败");
        }
      } else {
        responseMessage.setMsg("操作失败");
      }
      String json = CommonUtil.GsonString(responseMessage);
      app.util.log.LogUtils.d(TAG, "-->callBack json =" + json);
      callback.onCallBack(json);
    }
  }
}

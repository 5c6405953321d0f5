/*
 * Exposes a "commonJump" bridge call that lets web content start an in-app navigation. The request
 * params are parsed into a JumpEntity and handed to JumpUtil.jump. The outcome comes back to the
 * page through the callback as a JSON ResponseMessage.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.R;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import support.bridge.web.callback.BridgeCallback;
import support.app.jsbridge.handler.BridgeSubscriber;
import support.app.route.jump.core.util.JumpUtil;

public class CommonJumpSubscribe implements BridgeSubscriber {
  public Context context;

  public CommonJumpSubscribe(Context context) {
    this.context = context;
  }

  @Override
  public String subscribe() {
    return "commonJump";
  }

  @Override
  public void onCall(RequestMessage requestMsg, final BridgeCallback callback) {
    JumpEntity jumpEntity = JSON.parseObject(requestMsg.getParams(), JumpEntity.class);
    // Declared final so that both anonymous callback methods can fill in and send the same object.
    final ResponseMessage responseMessage = new ResponseMessage();
    // The reply is built only inside this JumpCallback, so the page hears back only when JumpUtil
    // reports success (code 0) or failure (code -1). The last two arguments are the same for every
    // call.
    JumpUtil.jump(context, jumpEntity, new JumpUtil.JumpCallback(){
      @Override
      public void onFailed() {
        responseMessage.setCode(-1);
        responseMessage.setMsg(context.getString(R.string.jumpFail));
        callback.onCallBack(JSON.toJSONString(responseMessage));
      }

      @Override
      public void onSuccess() {
        responseMessage.setCode(0);
        responseMessage.setMsg(context.getString(R.string.jumpSuccess));
        callback.onCallBack(JSON.toJSONString(responseMessage));
      }
    }, -1, null);
  }
}

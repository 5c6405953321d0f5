/*
 * Copies text sent by web content to the system clipboard under the "copyToClipBoard" bridge name,
 * then replies with a JSON ResponseMessage. Empty text skips the copy but still gets a reply with
 * code 0.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.jsbridge.bean.CopyToClipBoardBean;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import support.bridge.web.callback.BridgeCallback;
import support.app.common.util.CommonUtil;
import support.app.jsbridge.handler.BridgeSubscriber;

public class CopyToClipBoardSubscribe implements BridgeSubscriber {

  public Context context;

  public CopyToClipBoardSubscribe(Context context) {
    this.context = context;
  }

  @Override
  public String subscribe() {
    return "copyToClipBoard";
  }

  @Override
  public void onCall(RequestMessage requestMsg, BridgeCallback callback) {
    CopyToClipBoardBean copyToClipBoardBean = JSON.parseObject(requestMsg.getParams(), CopyToClipBoardBean.class);
    // TextUtils.isEmpty treats both null and "" as empty, so a missing content field ends here
    // without touching the clipboard.
    if (TextUtils.isEmpty(copyToClipBoardBean.getContent())) {
      ResponseMessage responseMessage = new ResponseMessage();
      responseMessage.setMsg("复制文本为空");
      responseMessage.setCode(0);
      callback.onCallBack(JSON.toJSONString(responseMessage));
      return;
    }
    CommonUtil.clipboardCopyText(context, copyToClipBoardBean.getContent());
    // The reply after a copy sets only a message. Unlike the empty-text branch, no code is set
    // here.
    ResponseMessage responseMessage = new ResponseMessage();
    responseMessage.setMsg("操作成功");
    callback.onCallBack(JSON.toJSONString(responseMessage));
  }
}

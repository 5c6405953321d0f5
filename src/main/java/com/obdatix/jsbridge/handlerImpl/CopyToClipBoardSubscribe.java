/*
 * Handles "copyToClipBoard": it reads "content" from the JSON params, puts it on the system
 * clipboard as a plain-text clip, and answers the page through the callback with a JSON
 * ResponseMessage.
 */
package com.obdatix.jsbridge.handlerImpl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.bridge.CallHandler;

/**
 * "copyToClipBoard": the page copies text ({"content":...}) to the clipboard.
 */
public class CopyToClipBoardSubscribe implements CallHandler {
    public Context context;

    public CopyToClipBoardSubscribe(Context context) {
        this.context = context;
    }

    @Override
    public String subscribe() {
        return "copyToClipBoard";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction callBack) {
        ResponseMessage responseMessage = new ResponseMessage();
        // The params text is parsed with fastjson, and the null check that follows covers params
        // that parse to nothing.
        JSONObject params = JSON.parseObject(message.getParams());
        String content = params == null ? null : params.getString("content");
        // An empty string counts as missing, so no clip is written and only the message differs in
        // the answer.
        if (content == null || content.length() == 0) {
            responseMessage.setMsg("复制文本为空");
        } else {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setPrimaryClip(ClipData.newPlainText("text", content));
            responseMessage.setMsg("操作成功");
        }
        // The callback is optional; with a null callback the clip is still set but nothing is
        // answered.
        if (callBack != null) {
            callBack.onCallBack(JSON.toJSONString(responseMessage));
        }
    }
}

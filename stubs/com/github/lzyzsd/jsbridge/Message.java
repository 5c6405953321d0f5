// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge; not served by Maven Central): a small working native side of the bridge. Pages talk to it through yy:// URLs; under Robolectric a test can play the page by handing such URLs to the BridgeWebViewClient.
package com.github.lzyzsd.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One bridge message, as JSON: callbackId, responseId, responseData, data, handlerName. */
public class Message {
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() { return callbackId; }
    public void setCallbackId(String callbackId) { this.callbackId = callbackId; }
    public String getResponseId() { return responseId; }
    public void setResponseId(String responseId) { this.responseId = responseId; }
    public String getResponseData() { return responseData; }
    public void setResponseData(String responseData) { this.responseData = responseData; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getHandlerName() { return handlerName; }
    public void setHandlerName(String handlerName) { this.handlerName = handlerName; }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put(CALLBACK_ID, callbackId);
            o.put(DATA, data);
            o.put(HANDLER_NAME, handlerName);
            o.put(RESPONSE_DATA, responseData);
            o.put(RESPONSE_ID, responseId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o.toString();
    }

    public static Message toObject(String json) {
        try {
            return from(new JSONObject(json));
        } catch (JSONException e) {
            return new Message();
        }
    }

    public static List<Message> toArrayList(String json) {
        List<Message> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(from(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // a malformed queue yields no messages
        }
        return list;
    }

    private static Message from(JSONObject o) {
        Message m = new Message();
        m.callbackId = opt(o, CALLBACK_ID);
        m.responseId = opt(o, RESPONSE_ID);
        m.responseData = opt(o, RESPONSE_DATA);
        m.data = opt(o, DATA);
        m.handlerName = opt(o, HANDLER_NAME);
        return m;
    }

    private static String opt(JSONObject o, String key) {
        if (!o.has(key) || o.isNull(key)) {
            return null;
        }
        Object v = o.opt(key);
        return v == null ? null : v.toString();
    }
}

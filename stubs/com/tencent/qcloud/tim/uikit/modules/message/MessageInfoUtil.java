// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Builds chat rows for new messages and turns IM messages into rows. */
public final class MessageInfoUtil {
    private MessageInfoUtil() {
    }

    public static MessageInfo buildTextMessage(String text) {
        return TIMMessage2MessageInfo(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /**
     * The compressed flag is ignored and the image is sent as the given path, unlike TUIKit, which
     * uses the flag to decide whether to send a compressed copy of the image.
     */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        String path = uri == null ? null : ("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        MessageInfo info = TIMMessage2MessageInfo(V2TIMManager.getMessageManager().createImageMessage(path));
        info.setDataUri(uri);
        return info;
    }

    public static MessageInfo buildCustomMessage(String data) {
        byte[] bytes = data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
        return TIMMessage2MessageInfo(V2TIMManager.getMessageManager().createCustomMessage(bytes));
    }

    /** A custom message whose JSON is the fields of message plus "type". */
    public static MessageInfo buildQtsCustomMessage(int type, Object message) {
        Gson gson = new Gson();
        JsonElement tree = message == null ? new JsonObject() : gson.toJsonTree(message);
        JsonObject json = tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
        json.addProperty("type", type);
        return buildCustomMessage(gson.toJson(json));
    }

    public static MessageInfo TIMMessage2MessageInfo(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTimMessage(message);
        info.setId(message.getMsgID());
        info.setFromUser(message.getSender());
        info.setSelf(message.isSelf());
        info.setMsgTime(message.getTimestamp());
        info.setRead(message.isRead());
        info.setStatus(message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL ? MessageInfo.MSG_STATUS_SEND_FAIL
                : message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SENDING ? MessageInfo.MSG_STATUS_SENDING : MessageInfo.MSG_STATUS_SEND_SUCCESS);
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(message.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setDataPath(message.getImageElem().getPath());
                info.setExtra("[图片]");
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                byte[] data = message.getCustomElem().getData();
                String json = data == null ? "" : new String(data, StandardCharsets.UTF_8);
                CustomCommonMessage custom = new CustomCommonMessage();
                custom.setOriginData(json);
                try {
                    CustomCommonMessage parsed = new Gson().fromJson(json, CustomCommonMessage.class);
                    if (parsed != null) {
                        custom.setAppKey(parsed.getAppKey());
                    }
                } catch (RuntimeException ignored) {
                    // not JSON
                }
                info.setCustomMessage(custom);
                TipsMessage tips = custom.getType() == 1005 ? safeTips(custom) : null;
                info.setExtra(tips != null && tips.getTips() != null ? tips.getTips() : "[自定义消息]");
                break;
            // Sound, video, file, face and other element types all become rows with empty text
            // here, whereas TUIKit gives them their own message types and display text.
            default:
                info.setExtra("");
                break;
        }
        return info;
    }

    public static List<MessageInfo> TIMMessages2MessageInfos(List<V2TIMMessage> messages) {
        List<MessageInfo> list = new ArrayList<>();
        if (messages != null) {
            for (V2TIMMessage m : messages) {
                MessageInfo info = TIMMessage2MessageInfo(m);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    private static TipsMessage safeTips(CustomCommonMessage custom) {
        try {
            return custom.getRealMessage(TipsMessage.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.imsdk.v2.V2TIMMessage;

public final class ElemTransformCompat {
    private ElemTransformCompat() {
    }

    /** True when the message carries no content of its element type. */
    public static boolean isEmpty(V2TIMMessage message) {
        if (message == null) {
            return true;
        }
        switch (message.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return message.getTextElem() == null || message.getTextElem().getText() == null;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                return message.getCustomElem() == null || message.getCustomElem().getData() == null;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return message.getImageElem() == null;
            default:
                return true;
        }
    }
}

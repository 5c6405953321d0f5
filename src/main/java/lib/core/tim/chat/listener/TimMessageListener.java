package lib.core.tim.chat.listener;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * An IM listener registered through LoginManager.addQtsTIMEvent: every new message reaches
 * onNewMessage.
 */
public class TimMessageListener extends V2TIMAdvancedMsgListener {

    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        // Every new message is passed on unchanged; subclasses override onNewMessage instead.
        onNewMessage(msg);
    }

    /** A new message arrived (from any conversation). */
    public void onNewMessage(V2TIMMessage msg) {
    }
}

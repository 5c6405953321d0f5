// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import java.io.Serializable;

/** The job shown beside a conversation, as the backend returns it. No field is read by the app yet. */
public class ConversationPartJobInfo implements Serializable {
}

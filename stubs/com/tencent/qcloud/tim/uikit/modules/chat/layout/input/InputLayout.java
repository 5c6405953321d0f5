// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/** The input bar: a text field and a send button, the saved phrases, and photo sending behind a permission check. */
public class InputLayout extends LinearLayout {
    public interface InputPermissionListener {
        boolean onCheckPermission(String permission);
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText input;
    private final TextView send;
    private final List<String> phrases = new ArrayList<>();
    private InputPermissionListener permissionListener;
    private MessageHandler messageHandler;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        send = new TextView(context);
        send.setText("发送");
        send.setTag("chat_send");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(send);
    }

    public EditText getInputText() {
        return input;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setInputPermissionListener(InputPermissionListener listener) {
        this.permissionListener = listener;
    }

    /** Sends the typed text as a message and clears the field; blank text is not sent. */
    public void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (messageHandler != null) {
            messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
        }
        input.setText("");
    }

    /** Sends a picked photo, if the storage permission check lets it. */
    public boolean sendPhoto(Uri uri) {
        if (!checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return false;
        }
        if (messageHandler != null && uri != null) {
            messageHandler.sendMessage(MessageInfoUtil.buildImageMessage(uri, true));
        }
        return true;
    }

    public boolean checkPermission(String permission) {
        return permissionListener == null || permissionListener.onCheckPermission(permission);
    }

    public void setPhrases(List<String> list) {
        phrases.clear();
        if (list != null) {
            phrases.addAll(list);
        }
    }

    public void addPhrase(String phrase) {
        if (phrase != null && !phrases.contains(phrase)) {
            phrases.add(phrase);
        }
    }

    public List<String> getPhrases() {
        return new ArrayList<>(phrases);
    }

    public boolean containPhrase(String phrase) {
        return phrase != null && phrases.contains(phrase);
    }
}

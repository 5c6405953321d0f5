// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/** The rows of one chat, oldest first; tells its listener about every change. */
public class ChatProvider {
    public interface DataChangeListener {
        void onDataChanged();
    }

    private final List<MessageInfo> dataSource = new ArrayList<>();
    private DataChangeListener listener;

    public void setDataChangeListener(DataChangeListener listener) {
        this.listener = listener;
    }

    public List<MessageInfo> getDataSource() {
        return dataSource;
    }

    public void addMessageInfo(MessageInfo info) {
        if (info != null && find(info.getId()) < 0) {
            dataSource.add(info);
            changed();
        }
    }

    /** Older messages go in front, newer ones at the end; known ids are skipped. */
    public void addMessageList(List<MessageInfo> list, boolean front) {
        List<MessageInfo> fresh = new ArrayList<>();
        for (MessageInfo m : list) {
            if (m != null && find(m.getId()) < 0) {
                fresh.add(m);
            }
        }
        if (front) {
            dataSource.addAll(0, fresh);
        } else {
            dataSource.addAll(fresh);
        }
        changed();
    }

    public void updateMessageInfo(MessageInfo info) {
        int i = info == null ? -1 : find(info.getId());
        if (i >= 0) {
            dataSource.set(i, info);
            changed();
        }
    }

    public boolean remove(MessageInfo info) {
        int i = info == null ? -1 : find(info.getId());
        if (i >= 0) {
            dataSource.remove(i);
            changed();
            return true;
        }
        return false;
    }

    public void clear() {
        dataSource.clear();
        changed();
    }

    private int find(String id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            if (id.equals(dataSource.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    private void changed() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }
}

package com.obdatix.customer.message.im.chat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.message.R;
import com.obdatix.lib.base.BaseActivity;

/**
 * The one-to-one chat with an employer (/message/p2pMessage): hosts ChatFragment with the extras the
 * callers put (chatInfo = the peer, partJobApplyId, partJobId).
 */
@Route(path = "/message/p2pMessage")
public class ChatActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.msg_activity_chat;
    }

    @Override
    public void initView() {
        // On re-creation the fragment manager restores the earlier ChatFragment, so one is added
        // only when the container is empty, keeping a single chat fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.msg_chat_container) == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.msg_chat_container, fragment).commit();
        }
    }
}

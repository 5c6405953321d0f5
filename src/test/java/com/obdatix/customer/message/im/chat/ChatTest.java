/*
 * Exercises the IM chat screen end to end on Robolectric, with the stub IM SDK (V2TIMManager) and
 * the stub backend: opening a chat about job 1001, sending and receiving messages, the phone and
 * WeChat exchange cards, blocking, saved phrases, the avatar route and the picture viewer after
 * rotation. Each chat test goes through openChat, which resets the IM store, consents, logs in,
 * seeds an application and starts the chat the way ImChatStarter does, filling the user, apply and
 * company fields the tests then read. Results are checked on the message adapter's data through
 * hasTip and in backend state, such as keys in the misc map. Waits use idleUntil because IM and
 * network callbacks arrive asynchronously.
 */
package com.obdatix.customer.message.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.ui.StubActivityA;
import com.obdatix.customer.message.R;
import com.quanovan.mobile.qtstim.modules.chat.QChatLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import app.pay.presenter.ImChatStarter;
import stubs.backend.State;
import testsupport.AppTest;

public class ChatTest extends AppTest {

    /**
     * Set by openChat for the current test: the logged-in user, the application it seeds, and the
     * IM account of job 1001's company, which is the peer of every chat.
     */
    private State.User user;
    private State.Apply apply;
    private String company;

    /** The program's start with consent (IM start-up task), a login (IM sign-in), an application to job 1001. */
    private ChatActivity openChat(String mobile) {
        // The stub IM store is reset before consent and login, which start the IM sign-in the wait
        // below looks for.
        V2TIMManager.resetStore();
        consent();
        login(mobile);
        State s = backend.getState();
        user = s.userByMobile(mobile);
        // The IM login user is "user_" followed by the backend id; waiting for it makes sure the
        // chat opens with IM already signed in.
        idleUntil(() -> ("user_" + user.id).equals(V2TIMManager.getInstance().getLoginUser()));
        apply = new State.Apply();
        apply.id = s.nextId();
        apply.userId = user.id;
        apply.jobId = 1001;
        apply.createdAt = System.currentTimeMillis();
        // The put is made under the state's monitor, so it cannot interleave with other code
        // synchronizing on the same state.
        synchronized (s) {
            s.applies.put(apply.id, apply);
        }
        company = s.companies.get(s.jobs.get(1001L).companyId).imAccount;
        // The chat start opens the chat route; the chat screen is built from the Intent it started.
        StubActivityA host = Robolectric.buildActivity(StubActivityA.class).setup().get();
        // Starts the chat for job 1001 and the seeded application from a plain host activity.
        new ImChatStarter(host).startP2PSession(1001, apply.id);
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the started Intent out; the loop polls until
        // the start has happened.
        idleUntil(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next[0]).setup().get();
        idleUntil(() -> true);
        return chat;
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the given string;
     * contentEquals also matches styled CharSequence text. Only the view's own visibility is
     * checked, not its parents'. Returns null when nothing matches.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * True when any message's custom payload, decoded as UTF-8, or its extra's string contains the
     * part. Text messages match through the extra and custom cards through the payload; a message
     * with no custom element counts as an empty payload.
     */
    private static boolean hasTip(QChatLayout chat, String part) {
        for (MessageInfo info : chat.getMessageLayout().getMessageAdapter().getData()) {
            Object extra = info.getExtra();
            V2TIMMessage m = info.getTimMessage();
            String data = m != null && m.getCustomElem() != null ? new String(m.getCustomElem().getData(), StandardCharsets.UTF_8) : "";
            // && binds tighter than ||, so the extra is tested only when it is non-null.
            if (data.contains(part) || extra != null && extra.toString().contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The chat opens with the job card, a sent text carries the job ids, and the chat is marked read. */
    @Test
    public void chatShowsJobCardSendsTextAndMarksRead() {
        ChatActivity activity = openChat("13800001601");
        QChatLayout chat = activity.findViewById(R.id.chat_layout);
        idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_job_title)).getText().length() > 0);
        assertEquals(backend.getState().jobs.get(1001L).title, ((TextView) activity.findViewById(R.id.tv_job_title)).getText().toString());

        chat.getInputLayout().getInputText().setText("你好，请问还招人吗");
        chat.getInputLayout().sendText();
        idleUntil(() -> hasTip(chat, "你好，请问还招人吗"));
        MessageInfo sent = null;
        // The loop keeps the last message whose extra equals the sent text.
        for (MessageInfo info : chat.getMessageLayout().getMessageAdapter().getData()) {
            if ("你好，请问还招人吗".equals(String.valueOf(info.getExtra()))) {
                sent = info;
            }
        }
        assertNotNull(sent);
        assertEquals(company, sent.getTimMessage().getUserID());
        // The custom data is passed as the assertion message, so a failure prints it; it must
        // carry partJobId 1001.
        assertTrue(sent.getTimMessage().getCloudCustomData(), sent.getTimMessage().getCloudCustomData().contains("\"partJobId\":1001"));
        // Marking the chat read leaves a key of the form imRead:<userId>:<company>:user_<userId>
        // in the stub's misc map.
        idleUntil(() -> backend.getState().misc.containsKey("imRead:" + user.id + ":" + company + ":user_" + user.id));
    }

    /** A peer's fraud text adds the safety tip card. */
    @Test
    public void peerFraudTextAddsWarningCard() {
        ChatActivity activity = openChat("13800001602");
        QChatLayout chat = activity.findViewById(R.id.chat_layout);
        int before = chat.getMessageLayout().getMessageAdapter().getItemCount();
        V2TIMMessage m = V2TIMManager.getMessageManager().createTextMessage("先交押金300元再上岗");
        V2TIMManager.getMessageManager().deliverFromPeer(company, m);
        // The peer's text adds its own row and the tip card, hence at least two more rows than
        // before.
        idleUntil(() -> chat.getMessageLayout().getMessageAdapter().getItemCount() >= before + 2);
        // The tip card is a custom message whose payload carries type 1002.
        assertTrue(hasTip(chat, "\"type\":1002"));
    }

    /** The top bar's phone exchange: check, confirm dialog, swap; the employer has the request. */
    @Test
    public void exchangePhoneFromTopBar() {
        ChatActivity activity = openChat("13800001603");
        QChatLayout chat = activity.findViewById(R.id.chat_layout);
        activity.findViewById(R.id.ll_phone).performClick();
        final Dialog[] confirm = new Dialog[1];
        // Keeps the last showing QtsNormalDialog among all shown dialogs, so an earlier dismissed
        // one is not clicked.
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof com.obdatix.common.view.dialog.QtsNormalDialog && d.isShowing()) {
                    confirm[0] = d;
                }
            }
            return confirm[0] != null;
        });
        Dialog dialog = confirm[0];
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        idleUntil(() -> hasTip(chat, "交换电话请求已发送"));
        State s = backend.getState();
        // Waits until the stub records the value 2 under the swap key built from the user id, the
        // company id and a trailing 1.
        idleUntil(() -> Integer.valueOf(2).equals(s.misc.get("swap:" + user.id + ":" + s.jobs.get(1001L).companyId + ":1")));
    }

    /** The employer's exchange card: "同意" without an own WeChat asks for it, then sends it and agrees. */
    @Test
    public void agreeWechatCardAsksForMissingWechat() {
        ChatActivity activity = openChat("13800001604");
        QChatLayout chat = activity.findViewById(R.id.chat_layout);
        String card = "{\"type\":119,\"contactWay\":2,\"jobName\":\"岗位\",\"partJobId\":1001}";
        V2TIMMessage m = V2TIMManager.getMessageManager().createCustomMessage(card.getBytes(StandardCharsets.UTF_8));
        V2TIMManager.getMessageManager().deliverFromPeer(company, m);
        idleUntil(() -> chat.getMessageLayout().getMessageAdapter().getItemCount() > 0);
        // the row as the message list binds it (the screen's top card leaves the list no height here)
        com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter rows = chat.getMessageLayout().getMessageAdapter();
        // Creating a holder for the view type of position 0 and binding it yields the row the
        // adapter would show, with its buttons wired.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = rows.onCreateViewHolder(chat.getMessageLayout(), rows.getItemViewType(0));
        rows.onBindViewHolder(row, 0);
        find(row.itemView, "同意").performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("contact") != null);
        View form = activity.getSupportFragmentManager().findFragmentByTag("contact").getView();
        ((TextView) form.findViewById(R.id.editText)).setText("   ");
        form.findViewById(R.id.action).performClick();
        // A blank entry is refused at once with a toast, before any request.
        assertEquals("微信号填写不能为空或者汉字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.editText)).setText("wx_1604");
        form.findViewById(R.id.action).performClick();
        idleUntil(() -> hasTip(chat, "您已同意对方交换微信请求"));
        // Agreeing saves the entered WeChat id on the backend user.
        assertEquals("wx_1604", user.wechat);
        State s = backend.getState();
        // The swapMsg key includes the card's own message ID, so the agreement is tied to that
        // card.
        idleUntil(() -> Integer.valueOf(2).equals(s.misc.get("swapMsg:" + user.id + ":" + s.jobs.get(1001L).companyId + ":" + m.getMsgID())));
    }

    /** Blocking the employer (IM blacklist + the block broadcast) hides the input and turns both exchange actions off. */
    @Test
    public void blockedEmployerLosesInputAndExchange() {
        ChatActivity activity = openChat("13800001605");
        QChatLayout chat = activity.findViewById(R.id.chat_layout);
        assertEquals(View.VISIBLE, chat.getInputLayout().getVisibility());
        final boolean[] done = new boolean[1];
        // onError leaves done false, so the wait below only passes on a successful blacklist.
        V2TIMManager.getFriendshipManager().addToBlackList(java.util.Collections.singletonList(company),
                new com.tencent.imsdk.v2.V2TIMValueCallback<java.util.List<com.tencent.imsdk.v2.V2TIMFriendOperationResult>>() {
                    @Override
                    public void onSuccess(java.util.List<com.tencent.imsdk.v2.V2TIMFriendOperationResult> r) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        idleUntil(() -> done[0]);
        // The block broadcast follows the blacklist; together they hide the input and disable both
        // exchange actions.
        app.im.util.BlockBroadcastHelper.sendBlockBroadcast(activity);
        idleUntil(() -> chat.getInputLayout().getVisibility() == View.GONE);
        assertFalse(activity.findViewById(R.id.tv_wechat).isEnabled());
        assertFalse(activity.findViewById(R.id.tv_phone).isEnabled());
        // Undoes the block, passing no callback.
        V2TIMManager.getFriendshipManager().deleteFromBlackList(java.util.Collections.singletonList(company), null);
        idleUntil(() -> true);
    }

    /** A long press on the typed text saves it as a phrase (common/term/add); the same text again is refused as a duplicate. */
    @Test
    public void longPressSavesPhraseOnceOnly() {
        ChatActivity activity = openChat("13800001606");
        QChatLayout chat = activity.findViewById(R.id.chat_layout);
        chat.getInputLayout().getInputText().setText("明天几点到岗？");
        chat.getInputLayout().getInputText().performLongClick();
        idleUntil(() -> chat.getInputLayout().containPhrase("明天几点到岗？"));
        assertEquals(1, user.phrases.size());
        assertEquals("明天几点到岗？", user.phrases.get(0).get("commonTerm"));
        chat.getInputLayout().getInputText().performLongClick();
        // The second long press on the same text is refused at once with a toast, and the saved
        // list keeps its single entry.
        assertEquals("常用语已存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        idleUntil(() -> true);
        assertEquals(1, user.phrases.size());
    }

    /** The phrase panel's "manage" opens the phrase settings (/message/phrase); a phrase edited there is saved and the chat's phrases follow. */
    @Test
    public void phraseSettingsEditReachesTheChat() {
        ChatActivity activity = openChat("13800001607");
        QChatLayout chat = activity.findViewById(R.id.chat_layout);
        chat.getInputLayout().getInputText().setText("明天几点到岗？");
        chat.getInputLayout().getInputText().performLongClick();
        idleUntil(() -> chat.getInputLayout().containPhrase("明天几点到岗？"));
        // The phrase panel's manage control is found by its tag "phrase_set".
        activity.getWindow().getDecorView().findViewWithTag("phrase_set").performClick();
        lib.app.feature.message.ui.phrase.PhraseActivity page = Robolectric.buildActivity(
                lib.app.feature.message.ui.phrase.PhraseActivity.class, next(activity)).setup().get();
        android.widget.ListView list = page.findViewById(R.id.lv_phrase);
        idleUntil(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        android.widget.PopupWindow editor = shadowOf(app()).getLatestPopupWindow();
        // The editor popup's content holds a panel whose second child is the text field being
        // edited.
        ViewGroup panel = (ViewGroup) ((ViewGroup) editor.getContentView()).getChildAt(0);
        ((TextView) panel.getChildAt(1)).setText("几点下班？");
        editor.getContentView().findViewWithTag("phrase_save").performClick();
        idleUntil(() -> chat.getInputLayout().containPhrase("几点下班？"));
        assertEquals("几点下班？", user.phrases.get(0).get("commonTerm"));
        // After the edit the old phrase is gone from the chat, not kept next to the new one.
        assertFalse(chat.getInputLayout().containPhrase("明天几点到岗？"));
    }

    /** Tapping one's own avatar in the chat opens the resume's first step (/me/resume_step_one). */
    @Test
    public void ownAvatarOpensResumeStepOne() {
        ChatActivity activity = openChat("13800001608");
        QChatLayout chat = activity.findViewById(R.id.chat_layout);
        chat.getInputLayout().getInputText().setText("你好");
        chat.getInputLayout().sendText();
        idleUntil(() -> hasTip(chat, "你好"));
        com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter rows = chat.getMessageLayout().getMessageAdapter();
        int pos = rows.getData().size() - 1;
        while (!rows.getData().get(pos).isSelf()) pos--;
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = rows.onCreateViewHolder(chat.getMessageLayout(), rows.getItemViewType(pos));
        rows.onBindViewHolder(row, pos);
        ViewGroup line = (ViewGroup) row.itemView;
        View avatar = null;
        // The last ImageView child of the row is taken as the avatar.
        for (int i = 0; i < line.getChildCount(); i++) if (line.getChildAt(i) instanceof android.widget.ImageView) avatar = line.getChildAt(i);
        avatar.performClick();
        assertEquals(com.obdatix.customer.me.ui.UserResumeActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** A chat picture handed over as the chat does (the original in PhotoViewActivity's field, its local copy not downloaded yet) still shows after a rotation. */
    @Test
    public void chatPictureSurvivesRotation() {
        // The original image is put in PhotoViewActivity's static field before launch; being
        // static, it outlives the recreation below.
        com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity.mCurrentOriginalImage = V2TIMManager.getMessageManager()
                .createImageMessage("https://cdn.example/chat_picture.jpg").getImageElem().getImageList().get(0);
        Intent intent = new Intent(app(), com.obdatix.customer.message.im.QtsPhotoViewActivity.class)
                .putExtra("image_data", new java.io.File(app().getCacheDir(), "not_downloaded.jpg").getPath());
        org.robolectric.android.controller.ActivityController<com.obdatix.customer.message.im.QtsPhotoViewActivity> screen =
                Robolectric.buildActivity(com.obdatix.customer.message.im.QtsPhotoViewActivity.class, intent).setup();
        screen.recreate();
        // The image view is the first child of the content frame; the wait passes once it has a
        // drawable after the recreation.
        android.widget.ImageView image = (android.widget.ImageView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        idleUntil(() -> image.getDrawable() != null);
    }
}

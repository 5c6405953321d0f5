/*
 * Customises one QChatLayout and keeps the phrase texts it shows. Setters store the custom row
 * drawer, the job click listener, the add-phrase action and the panel listener.
 * customizeChatLayout then installs a custom holder provider, a phrase button on the input bar, a
 * long press on the input field and a PhraseFragment in the layout's phrase panel. updatePhrase
 * and addPhrase change one shared text list and push it to the input layout and the fragment;
 * destroy drops the listeners and the fragment.
 */
package lib.core.tim.chat.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanovan.mobile.qtstim.modules.chat.QChatLayout;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.component.phrase.PhraseBean;
import com.tencent.qcloud.tim.uikit.component.phrase.PhraseFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import lib.core.tim.chat.listener.JobClickListener;

/**
 * Fits a chat layout to the app: custom messages are drawn by the app's CustomViewDrawer, job
 * cards report to the JobClickListener, and the saved phrases live in a panel under the input
 * (the "常用语" button of the input bar opens it; long-pressing the input field offers its text as
 * a new phrase).
 */
public class ChatLayoutHelper {

    /** Makes the row for a custom message, or null to leave it to the default row. */
    public interface CustomViewDrawer {
        /**
         * Receives the message's custom payload, not the MessageInfo.
         */
        BaseChatViewHolder createdView(ViewGroup parent, CustomCommonMessage customMessage);
    }

    /**
     * Read when each row is created, so a drawer set after customizeChatLayout still applies to
     * rows made later.
     */
    private CustomViewDrawer customQtsViewDraw;
    /**
     * Handed to each custom row on every bind, so a row bound after a change gets the current
     * listener.
     */
    private JobClickListener jobClickListener;
    private PhraseFragment phraseFragment;
    /**
     * Kept so the listener reaches a fragment that customizeChatLayout creates later.
     */
    private PhraseFragment.PhraseListener phraseListener;
    private AbsChatLayout.AddPhraseAction addPhraseAction;
    /**
     * Phrase texts only, without ids. This same list object is passed to the fragment and to the
     * input layout.
     */
    private final List<String> phrases = new ArrayList<>();

    public void setCustomQtsViewDraw(CustomViewDrawer drawer) {
        this.customQtsViewDraw = drawer;
    }

    public void setJobViewHodlerClick(JobClickListener listener) {
        this.jobClickListener = listener;
    }

    /**
     * Installs the custom rows and the phrase panel. phraseClick hears a tapped phrase; null puts
     * the phrase into the input field.
     */
    public void customizeChatLayout(Activity activity, final QChatLayout layout, PhraseFragment.OnPhraseClickListener phraseClick) {
        // A null layout leaves everything as it was.
        if (layout == null) {
            return;
        }
        layout.getMessageLayout().setCustomHolderProvider(new MessageLayout.CustomHolderProvider() {
            @Override
            public RecyclerView.ViewHolder onCreateCustomHolder(ViewGroup parent, MessageInfo messageInfo) {
                // Returning null tells the message layout to use its default row.
                if (customQtsViewDraw == null || messageInfo == null) {
                    return null;
                }
                return customQtsViewDraw.createdView(parent, messageInfo.getCustomMessage());
            }

            @Override
            public void onBindCustomHolder(RecyclerView.ViewHolder holder, MessageInfo messageInfo, int position) {
                // Holders of any other type are left untouched.
                if (holder instanceof BaseChatViewHolder) {
                    BaseChatViewHolder chatHolder = (BaseChatViewHolder) holder;
                    chatHolder.setJobClickListener(jobClickListener);
                    chatHolder.bind(messageInfo.getCustomMessage(), position);
                }
            }
        });

        // Looked up once and captured by the listeners below.
        final EditText input = layout.getInputLayout().getInputText();
        TextView phraseButton = new TextView(layout.getContext());
        phraseButton.setText("常用语");
        phraseButton.setTag("chat_phrase");
        // 8 dp in pixels: at density 3.0 this is 24 px.
        int pad = (int) (8 * layout.getResources().getDisplayMetrics().density);
        phraseButton.setPadding(pad, pad, pad, pad);
        phraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.togglePhrasePanel();
            }
        });
        // Index 0 puts the button before the input layout's other children.
        layout.getInputLayout().addView(phraseButton, 0);
        input.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = input.getText().toString().trim();
                // Returning false when there is nothing to add lets the field's own long press,
                // such as text selection, run instead.
                if (addPhraseAction == null || TextUtils.isEmpty(text)) {
                    return false;
                }
                addPhraseAction.onAddPhraseClick(text);
                // Returning true consumes the press, so the field starts no long-press handling of
                // its own.
                return true;
            }
        });

        // A new fragment on each call. Phrases loaded earlier show at once, because the shared
        // list already holds them.
        phraseFragment = new PhraseFragment();
        phraseFragment.setPhrases(phrases);
        // May still be null if setPhraseBottomClick has not run; that method passes the listener
        // on later.
        phraseFragment.setPhraseListener(phraseListener);
        phraseFragment.setOnPhraseClickListener(phraseClick != null ? phraseClick : new PhraseFragment.OnPhraseClickListener() {
            @Override
            public void onPhraseClick(String phrase) {
                // The default tap fills the field with the phrase, moves the cursor to the end and
                // closes the panel.
                input.setText(phrase);
                input.setSelection(input.getText().length());
                layout.togglePhrasePanel();
            }
        });
        // Only a FragmentActivity has the support fragment manager, and a finishing one gets no
        // new fragment. Replace swaps out a fragment from an earlier call, and
        // commitAllowingStateLoss lets the commit run even after the activity saved its state.
        if (activity instanceof FragmentActivity && !((FragmentActivity) activity).isFinishing()) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(layout.getPhrasePanel().getId(), phraseFragment)
                    .commitAllowingStateLoss();
        }
    }

    /** The input field's long press offers its text as a new phrase through action. */
    public void setOnAddPhraseClick(AbsChatLayout.AddPhraseAction action, QChatLayout layout) {
        // Read on each long press, so it can be set before or after customizeChatLayout.
        this.addPhraseAction = action;
    }

    /** The panel's "add" and "manage" entries. */
    public void setPhraseBottomClick(PhraseFragment.PhraseListener listener, QChatLayout layout) {
        this.phraseListener = listener;
        // Before customizeChatLayout there is no fragment yet; the stored listener is applied when
        // the fragment is made.
        if (phraseFragment != null) {
            phraseFragment.setPhraseListener(listener);
        }
    }

    /** Replaces the phrases (the list from the server). */
    public void updatePhrase(List<PhraseBean> list, QChatLayout layout) {
        // Cleared even when list is null, so null empties the phrases.
        phrases.clear();
        if (list != null) {
            for (PhraseBean bean : list) {
                // Null beans and empty texts are skipped: ["好的", "", null] gives ["好的"].
                if (bean != null && !TextUtils.isEmpty(bean.getCommonTerm())) {
                    phrases.add(bean.getCommonTerm());
                }
            }
        }
        showPhrases(layout);
    }

    /** Adds one phrase (just saved). */
    public void addPhrase(PhraseBean bean, QChatLayout layout) {
        // Skips null, empty and already present texts, so adding "好的" twice keeps one copy.
        if (bean != null && !TextUtils.isEmpty(bean.getCommonTerm()) && !phrases.contains(bean.getCommonTerm())) {
            phrases.add(bean.getCommonTerm());
        }
        showPhrases(layout);
    }

    /**
     * Either target can be absent: the layout when null is passed, the fragment before
     * customizeChatLayout or after destroy.
     */
    private void showPhrases(QChatLayout layout) {
        if (layout != null) {
            layout.getInputLayout().setPhrases(phrases);
        }
        if (phraseFragment != null) {
            phraseFragment.setPhrases(phrases);
        }
    }

    /**
     * The phrase texts are kept. After destroy, customizeChatLayout must run again before
     * setPhraseBottomClick reaches a fragment.
     */
    public void destroy() {
        customQtsViewDraw = null;
        jobClickListener = null;
        phraseListener = null;
        addPhraseAction = null;
        phraseFragment = null;
    }
}

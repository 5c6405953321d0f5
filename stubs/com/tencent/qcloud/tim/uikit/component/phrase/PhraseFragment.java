// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.component.phrase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** The phrase panel under the input: a list of phrases (tap sends one) plus add and manage entries. */
public class PhraseFragment extends Fragment {
    public interface PhraseListener {
        void onAddClick();

        void onSetClick();
    }

    public interface OnPhraseClickListener {
        void onPhraseClick(String phrase);
    }

    private final List<String> phrases = new ArrayList<>();
    private PhraseListener listener;
    private OnPhraseClickListener phraseClickListener;
    private LinearLayout list;

    public void setPhraseListener(PhraseListener listener) {
        this.listener = listener;
    }

    public void setOnPhraseClickListener(OnPhraseClickListener listener) {
        this.phraseClickListener = listener;
    }

    public void setPhrases(List<String> data) {
        phrases.clear();
        if (data != null) {
            phrases.addAll(data);
        }
        render();
    }

    public List<String> getPhrases() {
        return new ArrayList<>(phrases);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bottom = new LinearLayout(inflater.getContext());
        TextView add = new TextView(inflater.getContext());
        add.setTag("phrase_add");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
        TextView set = new TextView(inflater.getContext());
        set.setTag("phrase_set");
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSetClick();
                }
            }
        });
        bottom.addView(add, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bottom.addView(set, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bottom);
        render();
        return root;
    }

    private void render() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        for (final String p : phrases) {
            TextView row = new TextView(list.getContext());
            row.setText(p);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (phraseClickListener != null) {
                        phraseClickListener.onPhraseClick(p);
                    }
                }
            });
            list.addView(row);
        }
    }
}

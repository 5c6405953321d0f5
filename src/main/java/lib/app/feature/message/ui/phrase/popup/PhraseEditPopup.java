/*
 * Builds in code a full-screen popup with a white panel at its top: a bar of cancel, title and
 * save, a text field capped at MAX_LENGTH, and a live character counter. The owner sets a
 * SaveListener, and for editing calls setPhrase before showing. save trims the text, rejects empty
 * text with a toast and calls the listener by type. Saving does not close the popup; its owner
 * dismisses it, so it can stay open when the request fails.
 */
package lib.app.feature.message.ui.phrase.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import analytics.click.EventTracker;
import app.util.ToastUtil;

/**
 * The editor of one chat phrase (at most MAX_LENGTH characters). Type TYPE_ADD saves a new phrase
 * (SaveListener.onAddClick), TYPE_EDIT the phrase set with setPhrase (onUpdateClick with its
 * position).
 */
public class PhraseEditPopup extends PopupWindow {

    public static final int MAX_LENGTH = 200;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;

    public interface SaveListener {
        void onAddClick(String text);

        void onUpdateClick(String text, int position);
    }

    private final int type;
    private final EditText input;
    private final TextView countView;
    private SaveListener saveListener;
    /**
     * Stays -1 until setPhrase runs; only TYPE_EDIT passes it on, to onUpdateClick.
     */
    private int position = -1;

    /**
     * @param showKeyboard opens the soft keyboard with the popup
     */
    public PhraseEditPopup(Activity activity, int type, boolean showKeyboard) {
        super(activity);
        this.type = type;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the text field can take input and the keyboard can open over the popup.
        setFocusable(true);
        // A translucent black background shows through the full-screen window below the white
        // panel.
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        if (showKeyboard) {
            // STATE_VISIBLE opens the keyboard when the popup shows; ADJUST_RESIZE shrinks the
            // window above the keyboard instead of covering the field.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // 16 dp in pixels: at density 2.0 this is 32 px on each side of the panel.
        int pad = (int) (16 * density);

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, pad);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTag("phrase_cancel");
        TextView title = new TextView(activity);
        title.setText(type == TYPE_EDIT ? "编辑常用语" : "添加常用语");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView save = new TextView(activity);
        save.setText("保存");
        save.setTag("phrase_save");
        save.setTextColor(0xFF00C882);
        bar.addView(cancel);
        // Width 0 with weight 1 lets the title take all the space between cancel and save, so its
        // centred text sits mid-bar.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(save);
        panel.addView(bar);

        input = new EditText(activity);
        input.setHint("请输入常用语");
        input.setGravity(Gravity.TOP);
        input.setMinLines(4);
        // The LengthFilter stops typing and pasting beyond 200 characters, so the counter tops out
        // at 200/200.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        panel.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        countView = new TextView(activity);
        countView.setGravity(Gravity.END);
        countView.setText("0/" + MAX_LENGTH);
        panel.addView(countView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText in setPhrase, so a loaded phrase
                // of 12 characters shows 12/200 at once.
                countView.setText(s.length() + "/" + MAX_LENGTH);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to EventTracker before the popup acts on it.
                EventTracker.onClick(v);
                dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                save();
            }
        });

        // The root wraps the panel so the panel keeps its content height at the top of the
        // full-screen window.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }

    /** The phrase to edit and its position in the list (TYPE_EDIT). */
    public void setPhrase(String phrase, int position) {
        this.position = position;
        input.setText(phrase);
        // Puts the cursor after the loaded text, ready for typing to continue.
        input.setSelection(input.getText().length());
    }

    private void save() {
        // Trimmed, so text made only of spaces counts as empty, and a saved phrase has no outer
        // spaces.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showShortStr("常用语不能为空");
            return;
        }
        // Without a listener, a save does nothing and the popup stays open.
        if (saveListener == null) {
            return;
        }
        // Any type other than TYPE_EDIT saves as a new phrase.
        if (type == TYPE_EDIT) {
            saveListener.onUpdateClick(text, position);
        } else {
            saveListener.onAddClick(text);
        }
    }
}

package com.obdatix.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdatix.common.entity.HintDefaultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search bar text that cycles through the hot-search hints, one every three seconds while
 * switching is on; getSearchText() is the keyword of the hint shown now.
 */
public class SearchSwitchLayout extends FrameLayout {

    private static final long SWITCH_INTERVAL = 3000L;

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<HintDefaultEntity> searches = new ArrayList<>();
    private int index;
    private boolean switching;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (searches.size() > 1) {
                index = (index + 1) % searches.size();
                show();
            }
            if (switching) {
                handler.postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public SearchSwitchLayout(Context context) {
        this(context, null);
    }

    public SearchSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(14);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setTextColors(int color) {
        textView.setTextColor(color);
    }

    public void setSearches(List<HintDefaultEntity> hints) {
        searches.clear();
        if (hints != null) {
            searches.addAll(hints);
        }
        index = 0;
        show();
    }

    private void show() {
        textView.setText(searches.isEmpty() ? "" : searches.get(index).getTitle());
    }

    public String getSearchText() {
        if (searches.isEmpty()) {
            return "";
        }
        HintDefaultEntity hint = searches.get(index);
        return TextUtils.isEmpty(hint.getKeyword()) ? hint.getTitle() : hint.getKeyword();
    }

    public void startSwitch() {
        if (!switching) {
            switching = true;
            handler.postDelayed(next, SWITCH_INTERVAL);
        }
    }

    public void cancelSwitch() {
        switching = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelSwitch();
    }
}

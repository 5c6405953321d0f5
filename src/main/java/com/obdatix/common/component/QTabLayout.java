/*
 * Keeps a list of Tab objects whose FrameLayout views sit in a horizontal strip inside this scroll
 * view, plus a shared selectedIndex that every tab reads. A tab click, a select call or a page
 * change from the bound ViewPager all go through selectTab, which updates the selected views,
 * notifies listeners, turns the pager and scrolls the tab toward the middle. addTab,
 * setupWithViewPager and removeAllTabs change the selection without notifying listeners.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of tabs bound to a ViewPager. Each tab may carry a custom view and
 * the TextView inside it that shows the title; selecting a tab turns the pager and the pager's
 * page changes select the tab.
 */
public class QTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public final class Tab {
        /**
         * The tab's container in the strip; a click on it selects the tab.
         */
        private final FrameLayout view;
        private View customView;
        /**
         * The TextView that shows text; when it is null, setText only stores the text.
         */
        private TextView textView;
        private CharSequence text;
        /**
         * Index in tabs, set by addTab; it must match the list order for isSelected and selectTab
         * to work.
         */
        private int position;

        Tab(Context context) {
            view = new FrameLayout(context);
            view.setOnClickListener(v -> select());
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (textView != null) {
                textView.setText(text);
            }
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View customView) {
            return setCustomView(customView, null);
        }

        /**
         * @param titleView the TextView in customView that shows the title, or null
         */
        public Tab setCustomView(View customView, TextView titleView) {
            view.removeAllViews();
            this.customView = customView;
            this.textView = titleView;
            if (customView != null) {
                // A view can have only one parent, so it is taken out of any earlier parent before
                // being added here.
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                ViewGroup.LayoutParams lp = customView.getLayoutParams();
                // The custom view keeps its own width if it has layout params, is wrap-content
                // tall and is centered in the container.
                view.addView(customView, new FrameLayout.LayoutParams(
                        lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            // Text is copied in only when the title view is empty, so a title already in the
            // custom view stays.
            if (textView != null && text != null && textView.getText().length() == 0) {
                textView.setText(text);
            }
            return this;
        }

        public boolean isSelected() {
            return selectedIndex == position;
        }

        public void select() {
            selectTab(this);
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    /**
     * -1 means no tab is selected, as after construction or removeAllTabs.
     */
    private int selectedIndex = -1;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Out-of-range pages and the page already selected are ignored; the second check stops
            // the pager change made in selectTab from running selectTab again.
            if (position >= 0 && position < tabs.size() && position != selectedIndex) {
                selectTab(tabs.get(position));
            }
        }
    };

    public QTabLayout(Context context) {
        this(context, null);
    }

    public QTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Tab newTab() {
        return new Tab(getContext());
    }

    public void addTab(Tab tab) {
        // Positions follow insertion order, so tabs added after removeAllTabs start again at 0.
        tab.position = tabs.size();
        tabs.add(tab);
        // A tab without a custom view gets a centered TextView with 12dp side and 6dp top and
        // bottom padding, which also serves as its title view.
        if (tab.customView == null) {
            TextView title = new TextView(getContext());
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad / 2, pad, pad / 2);
            title.setGravity(Gravity.CENTER);
            tab.setCustomView(title, title);
        }
        strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first added tab becomes selected silently, with no listener call and no pager
        // change.
        if (selectedIndex < 0) {
            selectedIndex = tab.position;
            tab.view.setSelected(true);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedIndex;
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        // Listeners are not told that the tabs were removed.
        selectedIndex = -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
    }

    /**
     * Builds one tab per page, titled with the adapter's page titles, and keeps tab and page in
     * step.
     */
    public void setupWithViewPager(ViewPager pager) {
        // The listener is taken off the previous pager so that pager's pages no longer drive these
        // tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        removeAllTabs();
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Tab tab = newTab();
                // The title is set before addTab so the default title view created there shows it.
                tab.text = adapter.getPageTitle(i);
                addTab(tab);
                if (tab.textView != null) {
                    tab.textView.setText(tab.text);
                }
            }
            int current = pager.getCurrentItem();
            if (current >= 0 && current < tabs.size()) {
                // The tab for the pager's current page is marked selected without listener calls.
                setSelected(current);
            }
        }
    }

    private void setSelected(int index) {
        for (Tab t : tabs) {
            // Marks only the tab view at index as selected, and none if index matches no tab.
            t.view.setSelected(t.position == index);
        }
        selectedIndex = index;
    }

    private void selectTab(Tab tab) {
        int old = selectedIndex;
        // Choosing the selected tab again only sends onTabReselected; nothing else changes.
        if (old == tab.position) {
            // Listeners are called over a copy, so one may add or remove listeners during its
            // callback.
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabReselected(tab);
            }
            return;
        }
        setSelected(tab.position);
        // onTabUnselected is sent only when there was a valid previous tab, so the first selection
        // after clearing sends only onTabSelected.
        if (old >= 0 && old < tabs.size()) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabUnselected(tabs.get(old));
            }
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            l.onTabSelected(tab);
        }
        // The pager is turned only when its page differs, so nothing happens when the pager
        // already shows this tab's page.
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        View v = tab.view;
        // Scrolls so the tab is centered where possible: a tab at left 300 and 100 wide in a
        // 400-wide view gives 300 − 150 = 150, and a result below 0 is clamped to 0.
        smoothScrollTo(Math.max(0, v.getLeft() - (getWidth() - v.getWidth()) / 2), 0);
    }
}

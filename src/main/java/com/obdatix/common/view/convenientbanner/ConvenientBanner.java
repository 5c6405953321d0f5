/*
 * Shows a looping horizontal banner on a RecyclerView whose adapter reports the data size times
 * LOOP_FACTOR positions and maps each one back to a data index with modulo. setPages starts
 * mid-range so there is room to scroll both ways. A PagerSnapHelper stops on whole pages, and each
 * time scrolling settles the current index updates the dots and notifies the listener.
 * Auto-turning is a Runnable on a main-thread Handler that reposts itself while turning is on. It
 * is removed on detach and restarted on attach.
 */
package com.obdatix.common.view.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.view.convenientbanner.creator.HolderCreator;
import com.obdatix.common.view.convenientbanner.holder.Holder;
import com.obdatix.common.view.convenientbanner.listener.OnItemClickListener;
import com.obdatix.common.view.convenientbanner.listener.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping banner: pages side by side that snap one at a time, turn by themselves every few
 * seconds while turning is on, and show dots for the current page.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /** Where the dots sit. */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * Repeats the data this many times to fake an endless loop. Four pages give 4000 adapter
     * positions.
     */
    private static final int LOOP_FACTOR = 1000;
    /**
     * The delay between automatic turns in milliseconds. It is also used for every repeat after
     * the first turn.
     */
    private static final long TURNING_INTERVAL = 3000L;

    private final RecyclerView recyclerView;
    private final LinearLayout indicatorLayout;
    private final LinearLayoutManager layoutManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the pages set through setPages. The adapter binds an entry from this list at the
     * adapter position modulo its size.
     */
    private final List<Object> data = new ArrayList<>();
    /**
     * Holds one ImageView per page. This list is only filled when indicator drawables are set and
     * there are at least two pages.
     */
    private final List<ImageView> dots = new ArrayList<>();
    private HolderCreator creator;
    private OnItemClickListener onItemClickListener;
    private PageChangeListener pageChangeListener;
    /**
     * Index 0 is the unselected drawable and index 1 is the selected one.
     */
    private int[] indicatorIds;
    /**
     * Stays true across detach and reattach, which lets onAttachedToWindow resume turning.
     */
    private boolean turning;
    private boolean nestScrollEnable = true;
    /**
     * Stores the last page reported. A value of -1 means none yet, so the next settled scroll
     * always reports a page.
     */
    private int lastPage = -1;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // With one page or none, or after stopTurning(), the task stops reposting itself.
            if (turning && data.size() > 1) {
                // Scrolls to the next adapter position rather than the next index, so the last
                // page flows into the first without jumping back.
                recyclerView.smoothScrollToPosition(currentAdapterPosition() + 1);
                handler.postDelayed(this, TURNING_INTERVAL);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // The layout manager scrolls horizontally whenever there are several pages. With one page
        // or none, swiping is allowed only while nestScrollEnable is true.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return nestScrollEnable || data.size() > 1;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new PageAdapter());
        // The snap helper makes every fling or drag settle on exactly one page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (pageChangeListener != null) {
                    pageChangeListener.onScrollStateChanged(rv, newState);
                }
                // Pages are reported only once scrolling stops, so the dots change when a swipe
                // ends rather than mid-swipe.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pageChanged();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (pageChangeListener != null) {
                    pageChangeListener.onScrolled(rv, dx, dy);
                }
            }
        });
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dots sit 8dp above the bottom by default, with the density converting dp to pixels.
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicatorLayout, params);
    }

    /** The pages: each entry is shown by a holder of the creator. */
    public ConvenientBanner<T> setPages(HolderCreator creator, List<? extends T> pages) {
        this.creator = creator;
        data.clear();
        if (pages != null) {
            data.addAll(pages);
        }
        // Refreshes the adapter before scrolling, so the new item count is known.
        recyclerView.getAdapter().notifyDataSetChanged();
        if (data.size() > 1) {
            // Starting at size times 500 leaves about as many positions on each side. For 3 pages
            // the start is 1500, and 1500 % 3 is 0, so page 0 shows first.
            layoutManager.scrollToPosition(data.size() * (LOOP_FACTOR / 2));
        } else {
            layoutManager.scrollToPosition(0);
        }
        // The page is cleared so that the next settle reports page 0 again, even if it was the
        // last page shown.
        lastPage = -1;
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
        return this;
    }

    /** Drawables of the dot: {unselected, selected}. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorPadding(int left, int top, int right, int bottom) {
        for (ImageView dot : dots) {
            dot.setPadding(left, top, right, bottom);
        }
        // The padding is kept on the layout's tag so that buildDots() applies it to dots created
        // later.
        indicatorLayout.setTag(new int[]{left, top, right, bottom});
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        switch (align) {
            case ALIGN_PARENT_LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case ALIGN_PARENT_RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            default:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** The size of the pages' area (e.g. MATCH_PARENT and a computed height). */
    public ConvenientBanner<T> setViewpagerWH(int width, int height) {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.width = width;
        params.height = height;
        recyclerView.setLayoutParams(params);
        return this;
    }

    /** Whether the pages may be swiped while nested in a scrolling parent. */
    public void setBannerNestScrollEnable(boolean enable) {
        nestScrollEnable = enable;
        recyclerView.setNestedScrollingEnabled(enable);
    }

    /** The position of the current page in the data list. */
    public int getCurrentItem() {
        // The adapter position is mapped back to a data index. Position 1502 with 3 pages gives 2,
        // and empty data gives 0.
        return data.isEmpty() ? 0 : currentAdapterPosition() % data.size();
    }

    public boolean isTurning() {
        return turning;
    }

    public ConvenientBanner<T> startTurning() {
        return startTurning(TURNING_INTERVAL);
    }

    public ConvenientBanner<T> startTurning(long interval) {
        // Removing any queued task first keeps at most one turn loop running.
        handler.removeCallbacks(turnTask);
        turning = true;
        handler.postDelayed(turnTask, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending turns are dropped while detached, but the turning flag is kept.
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts with the default interval, whatever interval was passed before.
        if (turning) {
            startTurning();
        }
    }

    private int currentAdapterPosition() {
        // Uses the first fully visible page, or the first partly visible one mid-scroll. Before
        // any layout both lookups return NO_POSITION (-1), and max() turns that into 0.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        return Math.max(position, 0);
    }

    private void pageChanged() {
        int page = getCurrentItem();
        if (page != lastPage) {
            lastPage = page;
            updateDots(page);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(page);
            }
        }
    }

    private void buildDots() {
        indicatorLayout.removeAllViews();
        dots.clear();
        // Builds no dots without both drawables, or with one page or none.
        if (indicatorIds == null || indicatorIds.length < 2 || data.size() <= 1) {
            return;
        }
        int[] padding = indicatorLayout.getTag() instanceof int[] ? (int[]) indicatorLayout.getTag() : null;
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            if (padding != null) {
                dot.setPadding(padding[0], padding[1], padding[2], padding[3]);
            }
            dots.add(dot);
            indicatorLayout.addView(dot);
        }
        // Marks the current page right away. Before layout this is page 0.
        updateDots(getCurrentItem());
    }

    private void updateDots(int page) {
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < dots.size(); i++) {
            // Marks only the dot at page with the selected drawable and gives every other dot the
            // unselected one.
            dots.get(i).setImageResource(i == page ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private final class PageAdapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page;
            // A layout id of 0 means each page is a plain centre-cropped ImageView.
            if (creator.getLayoutId() == 0) {
                ImageView picture = new ImageView(parent.getContext());
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page = picture;
            } else {
                page = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            }
            ViewGroup.LayoutParams params = page.getLayoutParams();
            if (params == null) {
                params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Width is forced to MATCH_PARENT so each page fills the banner and the snap moves one
            // page at a time.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            page.setLayoutParams(params);
            return creator.createHolder(page);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The position is wrapped into the data range. With 3 pages, position 1501 binds entry
            // 1, and the click listener reports that index.
            final int index = position % data.size();
            holder.updateUI(data.get(index));
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports no items until a creator and at least one page are set, so
            // onCreateViewHolder always has a creator.
            if (creator == null || data.isEmpty()) {
                return 0;
            }
            // A single page gets one position and is not looped.
            return data.size() > 1 ? data.size() * LOOP_FACTOR : 1;
        }
    }
}

/*
 * Rolls a list of items through a fixed-height view one at a time. setMarqueeContents resets the
 * count and binds the first item, startMarquee posts a roll INTERVAL ms later on the main looper,
 * and roll slides both layout copies up over DURATION ms before rebinding and posting the next
 * roll. The running flag is shared by the start, stop and roll paths, so a stop wins over a roll
 * that is already queued, and detaching from the window stops everything.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line vertical marquee: two copies of the subclass layout, the shown item and the next one,
 * roll upwards every few seconds. {@link #pauseTime} counts the rolls, so the subclass shows item
 * {@code pauseTime % size} in the first copy and the following item in the second one.
 */
public abstract class BaseMarqueeView extends FrameLayout {

    /**
     * Wait in milliseconds from the end of one roll to the start of the next, so a full cycle
     * takes INTERVAL plus DURATION, 3500 ms.
     */
    private static final long INTERVAL = 3000L;
    private static final long DURATION = 500L;

    /** The items to show (the subclass decides their type). */
    protected List marqueeContents = new ArrayList<>();
    /** The copy of the layout that shows the current item. */
    protected View lifecycleHelper;
    /** The copy of the layout that holds the next item; hidden between rolls. */
    protected View permissionManager;
    /** How many times the marquee has rolled. */
    protected int pauseTime;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            roll();
        }
    };

    public BaseMarqueeView(Context context) {
        this(context, null);
    }

    public BaseMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both copies come from the same subclass layout. They are inflated without attaching and
        // then added in order, so the second copy draws above the first while rolling.
        lifecycleHelper = inflater.inflate(getLayoutId(), this, false);
        permissionManager = inflater.inflate(getLayoutId(), this, false);
        addView(lifecycleHelper);
        addView(permissionManager);
        permissionManager.setVisibility(GONE);
    }

    public abstract int getLayoutId();

    /** Puts item {@code pauseTime} into the first copy and the next item into the second one. */
    public abstract void updateMarqueeContent();

    /** Called when the marquee gets no items. */
    public abstract void clearMarquee();

    /**
     * Shows these items from the first one and starts rolling when there is more than one.
     */
    public void setMarqueeContents(List contents) {
        // Stopping first drops any queued roll and running animation, so the old list cannot
        // advance the new one.
        stopMarquee();
        marqueeContents.clear();
        if (contents != null) {
            marqueeContents.addAll(contents);
        }
        pauseTime = 0;
        if (marqueeContents.isEmpty()) {
            clearMarquee();
            return;
        }
        updateMarqueeContent();
        // A single item is shown still, since there is nothing to roll to.
        if (marqueeContents.size() > 1) {
            startMarquee();
        }
    }

    public void startMarquee() {
        // Without this guard, a second start would queue a second rollTask and the marquee would
        // roll twice per interval.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(rollTask, INTERVAL);
    }

    public void stopMarquee() {
        running = false;
        handler.removeCallbacks(rollTask);
        // Cancelling the animators also skips roll's end action, which runs only when an animation
        // ends normally, so pauseTime does not advance and no new roll is posted.
        lifecycleHelper.animate().cancel();
        permissionManager.animate().cancel();
    }

    private void roll() {
        if (!running) {
            return;
        }
        // Example: in a 40 px tall marquee the second copy starts at +40 and the first copy moves
        // to -40, so the next item slides in as the current one slides out.
        int height = getHeight();
        permissionManager.setVisibility(VISIBLE);
        permissionManager.setTranslationY(height);
        lifecycleHelper.animate().translationY(-height).setDuration(DURATION).start();
        permissionManager.animate().translationY(0).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // pauseTime advances before the rebind, so updateMarqueeContent puts the item that
                // just rolled in into the first copy. With 3 items and pauseTime going from 2 to
                // 3, the first copy shows item 0 and the second copy item 1.
                pauseTime++;
                lifecycleHelper.setTranslationY(0);
                permissionManager.setTranslationY(0);
                permissionManager.setVisibility(GONE);
                updateMarqueeContent();
                // stopMarquee may have run during the animation, and checking again ends the loop
                // here.
                if (running) {
                    handler.postDelayed(rollTask, INTERVAL);
                }
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopMarquee();
        super.onDetachedFromWindow();
    }
}

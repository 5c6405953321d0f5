/*
 * Renders an adapter's items as a wheel and turns touch gestures into index changes. currentItem
 * is the single selection state: onDraw lays out rows around it, shifted by dragOffset while a
 * finger moves. onTouchEvent rewrites dragOffset during a drag and commits a whole-row step on
 * release through setCurrentItem. The cyclic flag is read by drawing, release and setCurrentItem
 * alike.
 */
package com.obdatix.common.component.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.common.wheel.ArrayWheelAdapter;

/**
 * A vertical picker wheel: the current item sits in the middle between two lines, the neighbours
 * above and below in grey. Dragging moves one item per row height; a tap on a row above or below
 * moves to it.
 */
public class WheelVerticalView extends View {

    /**
     * Rows per view height; itemHeight divides the laid-out height by this, and onMeasure asks for
     * this many rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null means no items: itemsCount returns 0, and onDraw then draws only the two lines.
     */
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic;
    /**
     * Screen y of ACTION_DOWN; both the live drag shift and the release step are measured from it.
     */
    private float downY;
    /**
     * Pixels the rows are shifted while dragging; reset to zero on down and on release so a drawn
     * shift never outlives its gesture.
     */
    private float dragOffset;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#FFE5E5E5"));
        linePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // A new adapter starts at its first item, so an old index beyond the new count is never
        // kept.
        currentItem = 0;
        invalidate();
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item; out of range it wraps round when cyclic, else it is ignored. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo also maps negatives: with 10 items, -1 gives 9 and 12 gives 2.
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        int h = getHeight();
        // After layout a 500 px view gives 100 px rows; before layout (height 0) it falls back to
        // 2.5 text heights, e.g. 80 px for a 32 px font.
        return h > 0 ? (float) h / VISIBLE_ITEMS : textPaint.getTextSize() * 2.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of 2.5 text heights (400 px for 32 px text), but resolveSize lets an
        // exact or smaller parent spec win.
        int height = resolveSize((int) (textPaint.getTextSize() * 2.5f * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        if (count == 0) {
            return;
        }
        // Runs i from -3 to 3: one row beyond the five visible on each side, so a row sliding in
        // during a drag is already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            // Row i sits i row heights from the centre plus the drag shift; subtracting half of
            // descent plus ascent (ascent is negative) centres the glyphs on that point.
            float y = centerY + i * h + dragOffset - (textPaint.descent() + textPaint.ascent()) / 2f;
            textPaint.setColor(i == 0 ? Color.parseColor("#FF172238") : Color.parseColor("#FF9C9C9C"));
            canvas.drawText(text == null ? "" : text.toString(), getWidth() / 2f, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down claims the gesture, so move and up events reach this
                // view.
                downY = event.getY();
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is committed like a release, so an interrupted drag still snaps to a whole
            // row.
            case MotionEvent.ACTION_CANCEL:
                float h = itemHeight();
                float moved = event.getY() - downY;
                int steps;
                // Under a quarter row of travel counts as a tap: with 100 px rows in a 500 px
                // view, a tap at y 370 gives round(1.2) = 1, the item below.
                if (Math.abs(moved) < h / 4) {
                    // A tap: move to the tapped row.
                    steps = Math.round((event.getY() - getHeight() / 2f) / h);
                } else {
                    // Steps run opposite to the finger: dragging 160 px down gives -round(1.6) =
                    // -2, two items back.
                    steps = -Math.round(moved / h);
                }
                dragOffset = 0;
                int target = currentItem + steps;
                if (!cyclic) {
                    // Non-cyclic targets are clamped to the ends; with no items this yields 0,
                    // which setCurrentItem then ignores.
                    target = Math.max(0, Math.min(itemsCount() - 1, target));
                }
                setCurrentItem(target);
                // Redraws even when setCurrentItem returned early, because dragOffset was just
                // cleared.
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

/*
 * Keeps two lists in step: data holds the paths and photoViews the matching cells, so index i of
 * each describes the same photo. Photo cells are inserted into the grid just before the "+" cell,
 * which therefore stays the last child. addLocalPath appends to both lists and inserts the cell,
 * while removePhoto takes the same index out of both lists and the grid. Click handlers look up
 * their cell's index when tapped, not when built, so positions stay right after earlier removals.
 * The "+" cell hides once MAX_COUNT photos are shown and comes back on any removal.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.imageloader.ImageLoaderProvider;

/**
 * A grid of picked photos (up to {@link #MAX_COUNT}) followed by a "+" cell that asks for another
 * one; each photo can be opened or deleted (its "×").
 */
public class SelectPhotoLayout extends GridLayout {

    /**
     * A path past this count is dropped without notice, and at this count the "+" cell is hidden.
     */
    public static final int MAX_COUNT = 9;
    /**
     * With the "+" cell counted, three photos fill the first row; nine photos take rows of 4, 4
     * and 1.
     */
    private static final int COLUMNS = 4;

    /** The user wants to add a photo / opened one / deletes one. */
    public interface OnSelectPhotoListener {
        void onCameraSelect();

        void onPhotoClick(ImageView v, List<String> entitys, int position);

        /**
         * Return true when the listener removes the photo itself (with deletePhotoView); by
         * default the layout removes it.
         */
        default boolean onPhotoDelete(View v, String entity) {
            // False leaves the removal to the layout's own delete handler.
            return false;
        }
    }

    /** The same listener under the name some screens use. */
    public interface OnPhotoSelectListener extends OnSelectPhotoListener {
    }

    /**
     * Paired by index with photoViews; a caller that adds or removes through getData() breaks that
     * pairing.
     */
    private final ArrayList<String> data = new ArrayList<>();
    private final List<View> photoViews = new ArrayList<>();
    private final TextView addView;
    private OnSelectPhotoListener listener;
    /**
     * Set once in the constructor, so every cell, the "+" one included, has the same square size.
     */
    private int cellSize;

    public SelectPhotoLayout(Context context) {
        this(context, null);
    }

    public SelectPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMNS);
        float density = getResources().getDisplayMetrics().density;
        // The cast truncates: at density 1.5 this gives 114 px, and at 2.0 it gives 152 px.
        cellSize = (int) (76 * density);
        addView = new TextView(context);
        addView.setText("+");
        addView.setGravity(Gravity.CENTER);
        addView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView.setTextColor(Color.parseColor("#FFBBBBBB"));
        addView.setBackgroundColor(Color.parseColor("#FFF6F7FB"));
        addView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCameraSelect();
            }
        });
        // Added first and never moved, so photo cells inserted before it keep it last.
        addView(addView, cellParams());
    }

    private LayoutParams cellParams() {
        LayoutParams params = new LayoutParams();
        params.width = cellSize;
        params.height = cellSize;
        // Four dp on each side, so each cell takes cellSize plus 8 dp in both directions.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    public void setOnSelectPhotoListener(OnSelectPhotoListener listener) {
        this.listener = listener;
    }

    /** The photos shown, in order. */
    public List<String> getData() {
        // The live list is returned, not a copy.
        return data;
    }

    /** Adds a photo (a local path or a url). */
    public void addLocalPath(String path) {
        // A null path or a full grid makes the call do nothing.
        if (path == null || data.size() >= MAX_COUNT) {
            return;
        }
        data.add(path);
        FrameLayout cell = new FrameLayout(getContext());
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(Color.parseColor("#80000000"));
        delete.setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // Any path starting with "http", https included, goes to the network loader; anything else
        // is opened as a file.
        if (path.startsWith("http")) {
            ImageLoaderProvider.getLoader().displayImage(imageView, path);
        } else {
            ImageLoaderProvider.getLoader().displayFile(imageView, new java.io.File(path));
        }
        // The cell itself is captured rather than its index, because the index shifts when an
        // earlier photo is removed.
        final View photo = cell;
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the live path list and the cell's current position in it.
                listener.onPhotoClick(imageView, data, photoViews.indexOf(photo));
            }
        });
        delete.setOnClickListener(v -> {
            int index = photoViews.indexOf(photo);
            // An index of -1 means the cell is already gone; the listener then gets a null entity.
            String entity = index >= 0 ? data.get(index) : null;
            // Without a listener, or when the listener returns false, the layout removes the cell
            // itself.
            if (listener == null || !listener.onPhotoDelete(photo, entity)) {
                removePhoto(photo);
            }
        });
        photoViews.add(photo);
        // getChildCount() - 1 is the "+" cell's index: with children [p0, p1, +] the count is 3,
        // so the new cell goes in at 2.
        addView(photo, getChildCount() - 1, cellParams());
        addView.setVisibility(data.size() >= MAX_COUNT ? GONE : VISIBLE);
    }

    /** Removes the photo shown by the view (or, when the view is not a photo cell, the one with this path). */
    public void deletePhotoView(View view, String path) {
        // A known photo cell wins over the path.
        if (view != null && photoViews.contains(view)) {
            removePhoto(view);
            return;
        }
        // With duplicate paths, this picks the first one; a null path finds nothing, since null is
        // never added.
        int index = data.indexOf(path);
        if (index >= 0) {
            // The same index holds the matching cell because the two lists stay paired.
            removePhoto(photoViews.get(index));
        }
    }

    private void removePhoto(View photo) {
        int index = photoViews.indexOf(photo);
        // A view that is unknown or already removed is ignored, so a second tap on the same "×"
        // removes nothing more.
        if (index < 0) {
            return;
        }
        photoViews.remove(index);
        // Removed by index, not by value, so the right one of two equal paths goes.
        data.remove(index);
        removeView(photo);
        // After any removal the count is below MAX_COUNT, so the "+" cell can always show.
        addView.setVisibility(VISIBLE);
    }
}

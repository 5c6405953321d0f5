/*
 * Full-screen activity that builds its layout in code: a black frame holding a ViewPager of
 * images, a page label at the top, and optional save and delete buttons in the bottom corners. The
 * URL list from the intent feeds both the pager adapter, which creates one fitted ImageView per
 * page and loads it through the image loader, and current(), which the buttons use to find the
 * picture on screen. Page changes update the label through showIndex. Tapping a picture closes the
 * activity without a result, while delete closes it with one.
 */
package com.obdatix.mobile.qtsui.image;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.imageloader.ImageLoaderProvider;
import app.util.ImageSaver;

/**
 * Full-screen pictures to swipe through (extras "qts_ui_images", "qts_ui_index"); a tap closes it.
 * With "qts_is_show_save" a button saves the current picture; with "qts_is_show_del" a button
 * returns the current picture under the key "qts_ui_delImageKey" as the result, to be deleted.
 */
public class ViewImageActivity extends AppCompatActivity {

    private ArrayList<String> images;
    private ViewPager pager;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent intent = getIntent();
        // A missing list becomes empty, so the adapter, the label and current() need no null
        // checks.
        images = intent.getStringArrayListExtra("qts_ui_images");
        if (images == null) {
            images = new ArrayList<>();
        }
        int index = intent.getIntExtra("qts_ui_index", 0);
        // Save shows unless the caller turns it off; delete shows only when asked for.
        boolean showSave = intent.getBooleanExtra("qts_is_show_save", true);
        boolean showDelete = intent.getBooleanExtra("qts_is_show_del", false);
        final String deleteKey = intent.getStringExtra("qts_ui_delImageKey");

        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setAdapter(new ImagePagerAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indexParams.topMargin = (int) (36 * density);
        root.addView(indexView, indexParams);

        if (showSave) {
            TextView save = button("保存", density);
            // Nothing is saved when no picture is shown; the file name carries the current time in
            // milliseconds, as IMG_<millis>.jpg.
            save.setOnClickListener(v -> {
                String url = current();
                if (url != null) {
                    ImageSaver.savePicture(Uri.parse(url), "IMG_" + System.currentTimeMillis() + ".jpg", this);
                }
            });
            root.addView(save, buttonParams(Gravity.BOTTOM | Gravity.END, density));
        }
        if (showDelete) {
            TextView delete = button("删除", density);
            delete.setOnClickListener(v -> {
                Intent result = new Intent();
                // The picture goes back under the caller's key, or under "qts_ui_delImageKey" when
                // none was passed; with an empty list the value is null.
                result.putExtra(deleteKey == null ? "qts_ui_delImageKey" : deleteKey, current());
                setResult(RESULT_OK, result);
                finish();
            });
            root.addView(delete, buttonParams(Gravity.BOTTOM | Gravity.START, density));
        }
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps the requested index into the list, e.g. index 5 with 3 images gives 2, while a
        // negative index or an empty list gives 0.
        int start = Math.max(0, Math.min(index, images.size() - 1));
        pager.setCurrentItem(start, false);
        // Called directly because the page listener need not fire when the pager already sits on
        // the start page, e.g. page 0.
        showIndex(start);
    }

    private String current() {
        int position = pager.getCurrentItem();
        // Returns null when the position is outside the list, as with an empty list; the save
        // button checks for this.
        return position >= 0 && position < images.size() ? images.get(position) : null;
    }

    private void showIndex(int position) {
        // One picture or none shows no label; otherwise the 1-based position, e.g. page 0 of 4
        // reads "1/4".
        indexView.setText(images.size() > 1 ? (position + 1) + "/" + images.size() : "");
    }

    private TextView button(String text, float density) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (12 * density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static FrameLayout.LayoutParams buttonParams(int gravity, float density) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        // 16dp margins keep the buttons off the screen edges.
        int margin = (int) (16 * density);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap on any picture closes the activity, with no result set.
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoaderProvider.getLoader().displayImage(imageView, images.get(position));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are removed when the pager drops them, so coming back to a page creates and
            // loads a new ImageView.
            container.removeView((View) object);
        }
    }
}

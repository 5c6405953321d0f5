/*
 * Wraps a ConvenientBanner and holds its own copy of the entries, which setData hands to setPages.
 * Page-change and item-click events from the banner are turned into entries by index, with a
 * bounds check, and passed to the callback. setData itself reports index 0 as shown. Each page is
 * bound through PictureHolder, which reads roundingRadius when the page binds. startTimer and
 * stopTimer only start and stop the banner's turning.
 */
package com.obdatix.common.component.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.view.convenientbanner.ConvenientBanner;
import com.obdatix.common.view.convenientbanner.creator.HolderCreator;
import com.obdatix.common.view.convenientbanner.holder.Holder;
import com.obdatix.common.view.convenientbanner.listener.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

import app.imageloader.ImageLoaderProvider;

/**
 * A banner of jump entries shown as (rounded) pictures that turn by themselves while the timer
 * runs; the callback hears which entry is shown and which one is tapped.
 */
public class BannerView extends FrameLayout {

    /** An entry was shown / tapped. */
    public interface BannerCallback {
        void onBannerClicked(int position, JumpEntity jumpEntity);

        void onBannerShow(int position, JumpEntity jumpEntity);
    }

    /** The same callback under the name some screens use. */
    public interface BannerCallBack extends BannerCallback {
    }

    /**
     * Fills this frame; every page and click goes through it.
     */
    private final ConvenientBanner<JumpEntity> banner;
    /**
     * Owned by this view: setData clears and refills the same list object that setPages receives.
     */
    private final List<JumpEntity> entries = new ArrayList<>();
    private BannerCallback callback;
    /**
     * 0 or less loads plain images. It is read when a page binds, so it is set before setData for
     * every page to use it.
     */
    private int roundingRadius;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        banner = new ConvenientBanner<>(context);
        addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        banner.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onPageSelected(int index) {
                // An index past the current entries is skipped, for example one left over after
                // setData shrank the list.
                if (callback != null && index < entries.size()) {
                    callback.onBannerShow(index, entries.get(index));
                }
            }
        });
        banner.setOnItemClickListener(position -> {
            // Same bounds check as for shown pages, so a tap on a stale position is ignored.
            if (callback != null && position < entries.size()) {
                callback.onBannerClicked(position, entries.get(position));
            }
        });
    }

    public void setRoundingRadius(int radius) {
        roundingRadius = radius;
    }

    public void setBannerCallBack(BannerCallback callback) {
        this.callback = callback;
    }

    public void setData(List<JumpEntity> data) {
        entries.clear();
        if (data != null) {
            entries.addAll(data);
        }
        // Page dots show only with two or more entries.
        banner.setPointViewVisible(entries.size() > 1);
        banner.setPages(new HolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new PictureHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return 0;
            }
        }, entries);
        // Reports the first entry directly; with no entries no call is made.
        if (callback != null && !entries.isEmpty()) {
            callback.onBannerShow(0, entries.get(0));
        }
    }

    public void startTimer() {
        banner.startTurning();
    }

    public void stopTimer() {
        banner.stopTurning();
    }

    private final class PictureHolder extends Holder<JumpEntity> {
        private ImageView imageView;

        PictureHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            // The item view is used as an ImageView, so the page layout is an ImageView itself.
            imageView = (ImageView) itemView;
        }

        @Override
        public void updateUI(JumpEntity data) {
            // A null entry is not bound, and the view keeps what it showed before.
            if (data == null) {
                return;
            }
            if (roundingRadius > 0) {
                // The radius goes to the loader with no load listener.
                ImageLoaderProvider.getLoader().displayRoundCornersImage(imageView, data.image, roundingRadius, null);
            } else {
                ImageLoaderProvider.getLoader().displayImage(imageView, data.image);
            }
        }
    }
}

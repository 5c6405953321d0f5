/*
 * A plain RecyclerView holder for the home feed's daily red-bag picture. The constructor inflates
 * the shared image row and sets a click handler that first reports a click and then routes by
 * login state. render loads the picture, and show reports an impression. The caller decides when
 * show runs. Both events use the same track position, with an empty JumpEntity.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;

import app.imageloader.ImageLoaderProvider;
import com.obdatix.common.util.SPUtil;
import app.router.ArouterNavigator;
import app.util.LoginUtil;
import app.util.TrackHelper;

/**
 * Daily red-bag picture row in the home feed; a tap opens the sign-in tab of the main page
 * (login first when logged out).
 */
public class AtHomeDailyBagItemVH extends RecyclerView.ViewHolder {

    public static final TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1001L, 1020L);

    private final ImageView imageView;

    public AtHomeDailyBagItemVH(Activity activity, ViewGroup parent) {
        super(LayoutInflater.from(activity).inflate(R.layout.jl_item_image_row, parent, false));
        imageView = itemView.findViewById(R.id.jl_image_row);
        itemView.setOnClickListener(v -> {
            // The click is reported before the login check, so taps from logged-out users are
            // counted too.
            TrackHelper.statisticNewEventActionC(trackPosition, 1L, new JumpEntity());
            if (LoginUtil.isLogout(v.getContext())) {
                ArouterNavigator.newInstance("/login/login").navigation(v.getContext());
            } else {
                // The tab index is read from SPUtil at click time, so the main page opens on
                // whichever sign-in tab index is stored at that moment.
                ArouterNavigator.newInstance("/main/mainfragment").withInt("tabIndex", SPUtil.getSignInTabIndex(v.getContext())).navigation(v.getContext());
            }
        });
    }

    public void render(String image) {
        // A null or empty image loads nothing, so the ImageView keeps whatever picture it showed
        // before.
        if (!TextUtils.isEmpty(image)) {
            ImageLoaderProvider.getLoader().displayImage(imageView, image);
        }
    }

    public void show() {
        // Reports one impression per call; repeated calls for the same row are each counted.
        TrackHelper.statisticNewEventActionP(trackPosition, 1L, new JumpEntity());
    }
}

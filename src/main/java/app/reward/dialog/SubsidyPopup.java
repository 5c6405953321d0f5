/*
 * Full-screen popup that shows a subsidy image from the given string and handles three click
 * targets. The constructor inflates the same layout as the red-packet popup and loads the image.
 * It sends the close button, the image and the root layout to one click handler. Only the image
 * click navigates, to the subsidy home route, before dismissing; the other two only dismiss. No
 * tracking events are sent here, unlike in the red-packet popup.
 */
package app.reward.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.R;

import analytics.click.EventTracker;
import app.imageloader.ImageLoaderProvider;
import app.router.ArouterNavigator;

/**
 * 补贴弹框
 */
public class SubsidyPopup extends PopupWindow implements View.OnClickListener {
    public Context context;
    public View rootView;
    public ImageView ivRed, ivClose;
    public LinearLayout linearLayoutRed;
    public TrackPositionIdEntity trackEntity;
    public static final String NEW_PERSON_KEY = "USER_NEW_PERSON_PAGE";

    public SubsidyPopup(Context context, String image) {
        this.context = context;
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.popup_red_activity, null);
        ivClose = rootView.findViewById(R.id.iv_popup_activity_close);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ivRed = rootView.findViewById(R.id.siv_popup_activity);
        ImageLoaderProvider.getLoader().displayImage(ivRed, image);
        linearLayoutRed = rootView.findViewById(R.id.lay_activity_root);
        ivClose.setOnClickListener(this);
        ivRed.setOnClickListener(this);
        linearLayoutRed.setOnClickListener(this);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Clipping is off so the full-screen window may draw beyond the screen bounds; outside
        // touches dismiss it thanks to the background drawable set above.
        setClippingEnabled(false);
        trackEntity = new TrackPositionIdEntity(1007L, 1001L);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_popup_activity_close) {
            dismiss();
        } else if (id == R.id.siv_popup_activity) {
            // Navigation here is called without a context, and the popup is dismissed right after
            // it regardless of the route's outcome.
            ArouterNavigator.newInstance("/subsidy/home").navigation();
            dismiss();
        } else if (id == R.id.lay_activity_root) {
            dismiss();
        }
    }
}

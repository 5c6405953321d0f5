/*
 * Shows a place as a title and address on the generic card layout. A tap builds a geo: URI from
 * the message's latitude and longitude and asks the system to view it, which opens whatever map
 * app handles such URIs.
 */
package com.obdatix.customer.message.im.chat.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdatix.customer.message.R;
import com.obdatix.customer.message.entity.LocationMessage;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;

import analytics.click.EventTracker;

/** Custom message 101: a place; tapping it opens the place in a map app. */
public class LocationViewHolder extends BaseChatViewHolder {
    /**
     * This is used to start the map intent instead of the view's context.
     */
    private final Activity activity;
    private final TextView titleView;
    private final TextView addressView;

    public LocationViewHolder(@NonNull View itemView, int type, Activity activity) {
        super(itemView);
        this.activity = activity;
        View content = inflateContent(R.layout.msg_vh_card);
        titleView = content.findViewById(R.id.msg_card_title);
        addressView = content.findViewById(R.id.msg_card_extra);
    }

    @Override
    protected void onBind(CustomCommonMessage message, int position) {
        final LocationMessage location = message.getRealMessage(LocationMessage.class);
        if (location == null) {
            return;
        }
        titleView.setText(location.title);
        addressView.setText(location.subtitle);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                // No map app: nothing opens.
                try {
                    // The format is geo:lat,lng?q=lat,lng(label); for example, latitude 31.2,
                    // longitude 121.5 and title "A B" give geo:31.2,121.5?q=31.2,121.5(A%20B). A
                    // null title becomes an empty label, and Uri.encode keeps spaces and
                    // parentheses in the title from breaking the query.
                    Uri uri = Uri.parse("geo:" + location.latitude + "," + location.longitude + "?q=" + location.latitude + ","
                            + location.longitude + "(" + Uri.encode(location.title == null ? "" : location.title) + ")");
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

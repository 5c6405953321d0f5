/*
 * ARouter-registered provider that formats the distance from the user's stored location to a
 * target coordinate. init must run before getDistance, because the stored location is read through
 * the saved context.
 */
package com.obdatix.common.route;

import android.content.Context;

import com.obdatix.common.util.SPUtil;
import com.tencent.qcloud.tim.uikit.base.IDistanceProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.util.ClipboardUtil;
import app.util.GeoDistance;

import java.text.DecimalFormat;

@Route(path = "/tuikit/getDistance")
public class DistanceProvider implements IDistanceProvider {

    public Context context;

    @Override
    public String getDistance(String longitude, String latitude) {
        double l = ClipboardUtil.tryPaseDouble(SPUtil.getLongitude(context));
        double l1 = ClipboardUtil.tryPaseDouble(SPUtil.getLatitude(context));
        // A stored coordinate equal to 0 counts as absent and yields null instead of a distance.
        if (l == 0 || l1 == 0) {
            return null;
        }
        // Unlike the stored values, these use Double.parseDouble, which throws
        // NumberFormatException on malformed text and NullPointerException on null.
        double targetLongitude = Double.parseDouble(longitude);
        double targetLatitude = Double.parseDouble(latitude);
        if (targetLongitude == 0 || targetLatitude == 0) {
            return null;
        }
        double distance = GeoDistance.INSTANCE.getDistance(l, l1, targetLongitude, targetLatitude);
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Example: 2345.6 → 2.3456 → round(234.56) = 235 → 2.35 → "2.35km". 800.4 → "800m".
        // Exactly 1000 stays "1000m". "#.00" keeps two decimals, so 3.0 prints "3.00km".
        if ((distance) > 1000) {
            return decimalFormat.format(Math.round(distance / 1000.0 * 100.0) / 100.0) + "km";
        } else {
            return Math.round(distance) + "m";
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}

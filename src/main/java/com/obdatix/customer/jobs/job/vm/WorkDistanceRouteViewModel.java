package com.obdatix.customer.jobs.job.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.obdatix.common.entity.RouteBusPlan;
import com.obdatix.common.entity.RouteLineInfoEntity;
import com.obdatix.common.entity.RouteRidingPlan;
import com.obdatix.common.entity.RouteWalkPlan;
import com.obdatix.common.util.SPUtil;
import com.obdatix.lib.base.mvvm.BaseViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.util.GeoDistance;
import app.util.RoutePlanner;

/**
 * The user's way to a job: the straight-line distance from the saved location, and the walking,
 * riding and transit plans of the route service. Each plan that arrives is posted as a
 * {@link RouteLineInfoEntity} holding every plan known so far.
 */
public class WorkDistanceRouteViewModel extends BaseViewModel implements RoutePlanner.RoutePlanListener {

    private final MutableLiveData<RouteLineInfoEntity> routeLiveData = new MutableLiveData<>();

    private final RoutePlanner routePlanner = new RoutePlanner();

    private String distanceStr;

    private RouteWalkPlan walkPlan;

    private RouteRidingPlan ridingPlan;

    private RouteBusPlan busPlan;

    public WorkDistanceRouteViewModel(@NonNull Application application) {
        super(application);
        routePlanner.setListener(this);
    }

    public MutableLiveData<RouteLineInfoEntity> getRouteLiveData() {
        return routeLiveData;
    }

    /** The straight-line distance to the job ("800m", "2.5km"), or null when unknown. */
    public String getDistanceStr() {
        return distanceStr;
    }

    /**
     * Works out the distance from the saved location to the job at (latitude, longitude) and asks
     * for the three route plans. Nothing happens without a saved location.
     */
    public void initWorkDistanceRote(double latitude, double longitude) {
        Application app = getApplication();
        String myLat = SPUtil.getLatitude(app);
        String myLng = SPUtil.getLongitude(app);
        // Returns before the plans are cleared, so the last distance and plans stay as they were.
        if (TextUtils.isEmpty(myLat) || TextUtils.isEmpty(myLng)) {
            return;
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(myLat);
            lng = Double.parseDouble(myLng);
        } catch (NumberFormatException e) {
            return;
        }
        // Cleared before the new requests, so posts for a new destination start from no plans.
        walkPlan = null;
        ridingPlan = null;
        busPlan = null;
        // Longitude comes before latitude for both points.
        double meters = GeoDistance.INSTANCE.getDistance(lng, lat, longitude, latitude);
        // The test is on unrounded meters: 999.6 gives "1000m", 2460 gives "2.5km".
        distanceStr = meters < 1000 ? Math.round(meters) + "m"
                : new BigDecimal(meters / 1000).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km";
        // "lng,lat" order, e.g. "116.4,39.9".
        String origin = lng + "," + lat;
        String destination = longitude + "," + latitude;
        // The three requests are independent; each reply posts on its own, in any order.
        routePlanner.walkingRoutePlan(app, origin, destination);
        routePlanner.bikingRoutePlan(app, origin, destination);
        routePlanner.busRoutePlan(app, origin, destination);
    }

    @Override
    public void walkingRoutePlan(@NonNull RouteWalkPlan walkPlan) {
        this.walkPlan = walkPlan;
        postRoute();
    }

    @Override
    public void bikingRoutePlan(@NonNull RouteRidingPlan bikingPlan) {
        this.ridingPlan = bikingPlan;
        postRoute();
    }

    @Override
    public void busRoutePlan(@NonNull RouteBusPlan busPlan) {
        this.busPlan = busPlan;
        postRoute();
    }

    private void postRoute() {
        // The plans come back on the HTTP threads.
        routeLiveData.postValue(new RouteLineInfoEntity(walkPlan, ridingPlan, busPlan, 0));
    }
}

/*
 * Gets one location fix from the AMap client, stores the city, coordinates and address in
 * preferences, and turns the city name into a numeric city id. startLocation checks permission and
 * privacy consent, then reuses or rebuilds the shared client, whose callbacks arrive in
 * CityLocationListener. A successful fix stops the client and calls requestCityIdByName, which
 * asks the server and falls back to locateTownByName, a search of region.json cached in the static
 * ClipboardUtil.stateHelper. saveTownId posts LocationResultEvent(true), repeated failures post
 * LocationResultEvent(false), and a move of more than 20 metres posts LocationChangedEvent.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.entity.CityClass;
import com.obdatix.common.entity.ModuleParams;
import com.obdatix.common.entity.RegionProvinceBean;
import com.obdatix.common.entity.RegionTownsBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import app.api2.ApplyApi;
import app.event.LocationChangedEvent;
import app.event.LocationResultEvent;
import app.eventbus.QEventBus;
import app.net.ApiFactory;
import tracker.ApplyTracker;
import app.util.log.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CityLocator {
    public Context context;  // 上下文
    public AMapLocationClient locationClient;
    /**
     * One listener object for the locator's lifetime, so the same reference can be unregistered
     * from an old client before that client is destroyed.
     */
    public CityLocationListener locationListener = new CityLocationListener();
    /**
     * Shared instance, filled lazily by getInstance.
     */
    public static CityLocator instance;

    /**
     * Counts every listener callback, including null and successful ones; startLocation and
     * stopLocation set it back to 0, and the error branch gives up at 5.
     */
    public int retryCount = 0;  // 用来统计定位请求失败后重试的次数
    public ApplyApi cityApi;
    public static int initialFlag = 1;

    /**
     * An Activity is swapped for its application context, so the instance, which getInstance keeps
     * in a static field, does not keep an Activity reachable; other contexts are stored as given.
     */
    public CityLocator(Context context) {
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    /**
     * Only the first call builds the instance; the context passed in later calls is ignored.
     */
    public static CityLocator getInstance(Context context){
        if(instance == null){
            instance = new CityLocator(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 对定位SDK进行参数配置
     */
    private void configureLocationOption() {
        try {
            AMapLocationClientOption opiton = new AMapLocationClientOption();
            // Static setter, so it applies to every AMap client in the process, not only to this
            // option object.
            AMapLocationClientOption.setOpenAlwaysScanWifi(false);

            opiton.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One fix per startLocation call; another fix needs another startLocation.
            opiton.setOnceLocation(true);
            opiton.setOnceLocationLatest(false);
            opiton.setNeedAddress(true);
            opiton.setWifiScan(false);
            opiton.setSensorEnable(false);
            // Any exception while configuring is swallowed, leaving the client on its default
            // options.
            locationClient.setLocationOption(opiton);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the SHA-1 of the first signing certificate as upper-case hex byte pairs joined by
     * colons, for example bytes 0x0A and 0xFF give "0A:FF"; returns null when the package or
     * algorithm lookup fails.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Integer.toHexString drops the leading zero, so 0x0A would become "A" without
                // this pad.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Cuts the colon appended after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 启动定位，每次定位成功后获取到的城市都会传递过来
     */
    public void startLocation() {
        // Without location permission or stored privacy consent nothing happens, and retryCount
        // keeps its old value.
        if(!AppUtil.isOpenLocationPermission(context)){
            return;
        }
        if (!SPUtil.getPrivacy(context)) return;

        retryCount = 0;

        // A client that exists but is still started falls into the else branch, and that branch
        // destroys it and replaces it with a new client.
        if (locationClient != null && !locationClient.isStarted()) {
            // Reusing an idle client keeps the listener and options it was given when built.
            locationClient.startLocation();
        } else {
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.onDestroy();
                locationClient = null;
            }
            try {
                // Privacy display and consent are passed to the SDK before the client is
                // constructed.
                AMapLocationClient.updatePrivacyShow(context, true, true);
                AMapLocationClient.updatePrivacyAgree(context, true);
                locationClient = new AMapLocationClient(context);
                locationClient.setLocationListener(locationListener);
                configureLocationOption();
                locationClient.startLocation();
            }catch (Exception e){
                // If construction or start throws, locationClient can be left null or unstarted
                // and no result event is posted.
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束定位，每次定位成功或超过重试次数后都会调用此方法
     */
    public void stopLocation() {
        // Resets the counter so the next series of failures starts from zero; the client is only
        // stopped, not destroyed, so the next startLocation can restart it.
        retryCount = 0;
        if (locationClient != null)
            locationClient.stopLocation();
    }

    /**
     * CityLocationListener类的说明：高德定位监听类
     */
    public class CityLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation mapLocation) {
            // The timestamp is written before the null check, so null and failed results also
            // update it.
            SharedPrefsHelper.INSTANCE.putLong(context, "qtsprf", "locatingTime", System.currentTimeMillis());

            // Counting before the null check means null callbacks also use up retries.
            retryCount++;

            if (mapLocation == null) return;

            // 高德的定位sdk定位成功后，errorCode返回为0
            if (mapLocation.getErrorCode() == 0) {
                String cityName = mapLocation.getCity();

                if (cityName != null) {
                    // Removes every 市 character, so a name ending in it is stored without that
                    // suffix; the shortened name is what goes to preferences, the database and the
                    // id lookup.
                    String currentCity = cityName.replace("市", "");
                    SPUtil.setLocationCity(context, currentCity);
                    // A non-zero manual city id means the user picked a city, so the located name
                    // does not overwrite the database value.
                    if (DBUtil.getManualSelectCityId(context) == 0) {
                        DBUtil.setCityName(context, currentCity);
                    }
                    requestCityIdByName(currentCity);
                }
                // Starts false, so when context is null no movement event is posted.
                boolean isMoveFar = false;
                if (context != null) {

                    String lastLatitude = SPUtil.getLatitude(context);
                    String lastLongitude = SPUtil.getLongitude(context);
                    if (!TextUtils.isEmpty(lastLatitude) && !TextUtils.isEmpty(lastLongitude)) {
                        double lat = 0;
                        double lon = 0;
                        try {
                            // If either stored value fails to parse, lat and lon stay 0 and the
                            // distance is measured from 0,0.
                            lat = Double.parseDouble(lastLatitude);
                            lon = Double.parseDouble(lastLongitude);
                        }catch (Exception v){}
                        //获取两点之间的距离，如果有大于20米
                        float[] disResult = new float[1];
                        // distanceBetween writes the metres into disResult[0]; for example 35.2
                        // gives isMoveFar true, while 12 leaves it false.
                        Location.distanceBetween(mapLocation.getLatitude(), mapLocation.getLongitude(), lat, lon, disResult);
                        // The negated form also treats a NaN distance as a move.
                        if (!(disResult[0] <= 20)) {
                            isMoveFar = true;
                        }
                    } else {
                        // Missing stored coordinates, as on the first fix, always count as a move.
                        isMoveFar = true;
                    }
                    //缓存经度
                    SPUtil.setLongitude(context, mapLocation.getLongitude() + "");
                    //缓存纬度
                    SPUtil.setLatitude(context, mapLocation.getLatitude() + "");
                    // The stored coordinates were already replaced above, so the next fix is
                    // compared with this one; the event only signals that a move happened.
                    if (isMoveFar) {
                        QEventBus.getInstance().post(new LocationChangedEvent());
                    }

                    // When the SDK gives no address, one is assembled by concatenating province,
                    // city, district and street.
                    if (mapLocation.getAddress() != null && !TextUtils.isEmpty(mapLocation.getAddress())) {
                        SPUtil.setLocationAddress(context, mapLocation.getAddress());
                    } else {
                        SPUtil.setLocationAddress(context, mapLocation.getProvince() + mapLocation.getCity() + mapLocation.getDistrict() + mapLocation.getStreet());
                    }
                }
                try {
                    // Tracker failures are caught so they cannot keep stopLocation below from
                    // running.
                    ApplyTracker.getInstance().setLonAndLat(mapLocation.getLongitude() + "", mapLocation.getLatitude() + "");
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Stops the client and resets retryCount after a successful fix.
                stopLocation();

            } else {
                LogUtils.e("AmapError", "location Error, ErrCode:"
                        + mapLocation.getErrorCode() + ", errInfo:"
                        + mapLocation.getErrorInfo());

                // Gives up when this failed callback is the fifth or later since the last reset;
                // stopLocation resets the count and LocationResultEvent(false) reports the
                // failure.
                if (retryCount >= 5) {
                    stopLocation();
                    QEventBus.getInstance().post(new LocationResultEvent(false));
                }
            }
        }
    }

    /**
     * Asks the server for the id of cityName; a network error, a thrown exception or a success
     * with null data falls back to the local region.json search, while a response marked
     * unsuccessful only gets the default error handling and no id is saved.
     */
    private void requestCityIdByName(final String cityName) {
        if (TextUtils.isEmpty(cityName)) return;
        try {
            // The API proxy is built on first use and kept for later calls.
            if (cityApi == null) {
                cityApi = ApiFactory.create(ApplyApi.class);
            }

            Map<String, String> params = new HashMap<>();
            params.put("cityName", cityName);
            cityApi.requestCityIdByLocation(params).compose(new DefaultTransformer<>(context))
                    .subscribe(new BaseObserver<BaseResponse<CityClass>>(context) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            locateTownByName(cityName);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(BaseResponse<CityClass> response) {
                            if (!ResponseHelper.isResultSuccess(response)) {
                                ResponseHelper.defaultDealErrorResult(response, getContext());
                                return;
                            } else {
                                CityClass cityInfo = response.getData();
                                if (cityInfo != null) {
                                    saveTownId(cityInfo.getId());
                                } else {
                                    locateTownByName(cityName);
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            locateTownByName(cityName);
        }
    }


    /**
     * Records the id as the located city id, also as the database city id unless a manual choice
     * exists, adds it as the actualTownId common parameter in both parameter holders, and posts
     * LocationResultEvent(true).
     */
    private void saveTownId(int cityId) {
        SPUtil.setLocationCityId(context, cityId);
        if (DBUtil.getManualSelectCityId(context) == 0) {
            DBUtil.setCityId(context, cityId);
        }

        GeneralModule.addCommonParams("actualTownId", String.valueOf(cityId));
        ModuleParams.addCommonParams("actualTownId", String.valueOf(cityId));
        QEventBus.getInstance().post(new LocationResultEvent(true));
    }

    /**
     * 根据城市名称在本地区域数据中查找对应的城市id
     *
     * @param notice 城市名称
     */
    private void locateTownByName(String notice) {
        // region.json is parsed into the shared static list only when ListUtil.isEmpty reports
        // that list empty, so later lookups reuse it.
        if(ListUtil.isEmpty(ClipboardUtil.stateHelper)){
            ClipboardUtil.stateHelper = getAssetsRegion(context);
        }
        // Guards against a null parse result; an empty list just skips the loop.
        if (ClipboardUtil.stateHelper == null) {
            return;
        }
        boolean locateProgress = false;
        int progressSize = ClipboardUtil.stateHelper.size();
        for (int i = 0; i < progressSize; i++) {
            List<RegionTownsBean> townsList = ClipboardUtil.stateHelper.get(i).towns;
            int townSize = townsList.size();
            for (int j = 0; j < townSize; j++) {
                RegionTownsBean town = townsList.get(j);
                // Exact, case-sensitive match on the town name; the first match across all
                // provinces wins and the flag breaks the outer loop too. If nothing matches, no id
                // is saved and no result event is posted.
                if (town.townName.equals(notice)) {
                    locateProgress = true;
                    saveTownId(town.townId);
                    break;
                }
            }
            if (locateProgress) {
                break;
            }
        }
    }

    /**
     * 读取asset中存放的文件数据
     *
     * @param context 上下文
     * @return 文件中的区域数据内容
     */
    public static List<RegionProvinceBean> getAssetsRegion(Context context) {
        // Starts as an empty list so an IOException yields an empty list rather than null.
        List<RegionProvinceBean> objects = new ArrayList<>();
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(context.getAssets().open("region.json"), "UTF-8");
            bufReader = new BufferedReader(inputReader);
            StringBuilder result = new StringBuilder();
            String line = "";
            // Lines are joined without separators; newlines between JSON tokens are only
            // whitespace, so parsing is unaffected.
            while ((line = bufReader.readLine()) != null)
                result.append(line);
            bufReader.close();
            inputReader.close();
            objects = JSON.parseArray(result.toString(), RegionProvinceBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing here also covers reads or parses that throw; closing an already closed
            // reader does nothing.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return objects;
    }
}

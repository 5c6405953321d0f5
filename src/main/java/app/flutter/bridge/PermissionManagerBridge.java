/*
 * Handles Flutter's permissionManager calls. Each call first stores the current activity in a
 * field, then switches on the method name to check, request or list runtime permissions, store
 * per-item switch states, open system settings or open a detail page. checkPermission and
 * buildPermissionMap read that activity field, so they rely on onCall having set it first. Every
 * branch ends in one code-200 ResponseMessage sent through result.success, and unknown method
 * names get one with no data. The request branch replies before the user answers the dialog, and
 * with no current activity the call returns without replying.
 */
package app.flutter.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.common.base.permission.PermissionRequester;
import app.util.PermissionHelper;

import bridge.core.BridgeRegister;
import bridge.core.MethodResult;
import bridge.handler.MapMethodCallHandler;
import flutter.bridge.FlutterConstants;
import flutter.bridge.json.GsonUtils;

import com.alibaba.fastjson.JSON;
import com.galrarel.flutter.plugin.AppPermissionListBean;
import com.obdatix.common.entity.AppPermissionBean;
import com.obdatix.common.entity.PermissionListBean;
import com.obdatix.common.util.PermissionComplianceManager;
import com.quanovan.flutterbridgeplugin.message.ResponseMessage;

import app.activity.tracker.ActivityTracker;

import app.router.ArouterNavigator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BridgeRegister(targetName = "permissionManager")
public class PermissionManagerBridge extends MapMethodCallHandler {
    /**
     * Created lazily by requestPermission; the request itself goes straight to the activity.
     */
    public PermissionRequester permissionRequester;

    /**
     * Overwritten on each onCall with the tracked current activity, and read by the helper
     * methods.
     */
    public Activity activity;

    @Override
    public void onCall(String str, Object o, MethodResult result) {
        activity = ActivityTracker.instance().currentActivity();
        // Returning here leaves the Flutter call without any result.
        if (activity == null)
            return;
        ResponseMessage responseMessage = new ResponseMessage();
        responseMessage.setCode(200);
        String permissionListJson = "";
        switch (str) {
            case "app_permission_list"://更多权限页面获取权限数据列表
                // The argument is a Flutter permission name such as permissionCamera, and the
                // reply holds that name's recorded item states.
                responseMessage.setData(buildPermissionMap(o.toString()));
                break;
            case "app_permission_issuccess"://单个权限判断返回flutter
                Map<String, Object> permissionissuccess = new HashMap<>();
                permissionissuccess.put("permissionname", o.toString());
                // Flutter names map to Android permissions the same way as in the request and
                // state branches. An unknown name leaves only permissionname in the reply, with no
                // permissionissuccess key.
                switch (o.toString()) {
                    case "permissionCamera":
                        permissionissuccess.put("permissionissuccess", checkPermission(new String[]{Manifest.permission.CAMERA}));
                        break;
                    case "permissionLocation":
                        permissionissuccess.put("permissionissuccess", checkPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
                        break;
                    case "permissionDeviceStatus":
                        permissionissuccess.put("permissionissuccess", checkPermission(new String[]{Manifest.permission.READ_PHONE_STATE}));
                        break;
                    case "permissionStorageWrite":
                        // Storage needs both read and write granted. If read is granted but write
                        // is not, checkPermission gives "2".
                        permissionissuccess.put("permissionissuccess", checkPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}));
                        break;
                    case "permissionCall":
                        permissionissuccess.put("permissionissuccess", checkPermission(new String[]{Manifest.permission.CALL_PHONE}));
                        break;
                }

                responseMessage.setData(permissionissuccess);
                break;
            case "app_permission_operate": //每一项权限的启用关闭状态自己记录本地,返回用户操作状态后进行本地存储
                AppPermissionBean appPermissionBean = JSON.parseObject(o.toString(), AppPermissionBean.class);
                // The item state is stored under the bean's id and the Android permission mapped
                // from its Flutter name. The list for that name is rebuilt after the write and
                // returned.
                PermissionHelper.INSTANCE.setAppPermission(activity, appPermissionBean.getId(), PermissionHelper.INSTANCE.getPermissionByFlutter(appPermissionBean.getFlutterPermissionName()), appPermissionBean.isState());
                responseMessage.setData(buildPermissionMap(appPermissionBean.getFlutterPermissionName()));
                break;
            case "app_permission_request": //请求授权权限
                // Only the request is started here. Its outcome reaches the activity under request
                // code 199 and is not part of this call's reply.
                switch (o.toString()) {
                    case "permissionCamera":
                        requestPermission(new String[]{Manifest.permission.CAMERA}, activity, o.toString());
                        break;
                    case "permissionLocation":
                        requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, activity, o.toString());
                        break;
                    case "permissionDeviceStatus":
                        requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, activity, o.toString());
                        break;
                    case "permissionStorageWrite":
                        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity, o.toString());
                        break;
                    case "permissionCall":
                        requestPermission(new String[]{Manifest.permission.CALL_PHONE}, activity, o.toString());
                        break;
                }
                break;
            case "app_permission_state"://返回权限列表给用户
                // Each entry parsed from the asset that has a known name gets its current "1" or
                // "2" state. The whole bean is sent back as one JSON string under per_arr, and
                // entries with other names keep the state read from the file.
                permissionListJson = readAssetFile(activity, "permissionList.json");
                PermissionListBean permissionListBean = JSON.parseObject(permissionListJson, PermissionListBean.class);

                for (int i = 0; i < permissionListBean.getPermissionlist().size(); i++) {
                    switch (permissionListBean.getPermissionlist().get(i).getName()) {
                        case "permissionCamera":
                            permissionListBean.getPermissionlist().get(i).setState(checkPermission(new String[]{Manifest.permission.CAMERA}));
                            break;
                        case "permissionLocation":
                            permissionListBean.getPermissionlist().get(i).setState(checkPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
                            break;
                        case "permissionDeviceStatus":
                            permissionListBean.getPermissionlist().get(i).setState(checkPermission(new String[]{Manifest.permission.READ_PHONE_STATE}));
                            break;
                        case "permissionStorageWrite":
                            permissionListBean.getPermissionlist().get(i).setState(checkPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}));
                            break;
                        case "permissionCall":
                            permissionListBean.getPermissionlist().get(i).setState(checkPermission(new String[]{Manifest.permission.CALL_PHONE}));
                            break;
                    }
                }
                Map<String, Object> permissionLocation = new HashMap<>();
                permissionLocation.put("per_arr", JSON.toJSONString(permissionListBean));
                responseMessage.setData(permissionLocation);
                break;
            case "app_permission_manager"://去系统设置页面
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Opens the system app-details page for this package, using "package:" followed by
                // the activity's package name; the reply carries no data.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                break;
                //权限说明页面逻辑
            case "open_detail":
                // The four detail strings from Flutter are copied into the bundle, which routes
                // the /main/flutter page to the mine/permission_list_detail Flutter URL.
                PermissionDetailBean permissionDetailBean = JSON.parseObject(o.toString(), PermissionDetailBean.class);
                Bundle bundle = new Bundle();
                bundle.putString(FlutterConstants.FLUTTER_URL_KEY, "mine/permission_list_detail");
                bundle.putString("name", permissionDetailBean.getName());
                bundle.putString("desc", permissionDetailBean.getDesc());
                bundle.putString("title", permissionDetailBean.getTitle());
                bundle.putString("state", permissionDetailBean.getState());
                ArouterNavigator.newInstance("/main/flutter").withBundle(bundle).navigation();
                break;

        }
        result.success(GsonUtils.Gson2Map(responseMessage));
    }

    /**
     * Asks the activity for the given permissions with request code 199. This happens only from
     * Android M upward and only when permissionName is non-empty; below M nothing is requested.
     */
    public void requestPermission(String[] permisssions, Activity activity, String permissionName) {
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionName != null && permissionName.length() > 0) {
                activity.requestPermissions(permisssions, 199);
            }
        }
    }

    //获取app权限条目的点击状态记录
    @NonNull
    private Map<String, Object> buildPermissionMap(String s) {
        // Collects the stored item states for one Flutter permission name. Each compliance-map
        // entry whose key equals the mapped Android permission adds one bean per id in its Long
        // array, skipping ids for which getAppPermissionBean gives null. The list is sent as a
        // JSON string under appPermissionBeans, so an unmatched name yields an empty list rather
        // than a missing key.
        Map<String, Object> cacheMap = new HashMap<>();
        cacheMap.put("permissionname", s);
        List<AppPermissionBean> appPermissionBeans = new ArrayList<>();
        for (Map.Entry<String, Long[]> entryLong : PermissionComplianceManager.Companion.getMap().entrySet()) {
            if (entryLong.getKey().equals(PermissionHelper.INSTANCE.getPermissionByFlutter(s))) {
                for (int i = 0; i < entryLong.getValue().length; i++) {
                    AppPermissionBean appPermissionBean = PermissionHelper.INSTANCE.getAppPermissionBean(activity, entryLong.getValue()[i], PermissionHelper.INSTANCE.getPermissionByFlutter(s));
                    if (appPermissionBean != null) {
                        appPermissionBeans.add(appPermissionBean);
                    }
                }
            }
        }
        AppPermissionListBean appPermissionListBean = new AppPermissionListBean();
        appPermissionListBean.setPermissionlist(appPermissionBeans);
        cacheMap.put("appPermissionBeans", JSON.toJSONString(appPermissionListBean));
        return cacheMap;
    }

    /**
     * Reads an asset as text, joining its lines with no separator between them. On IOException it
     * prints the stack trace and returns an empty string.
     */
    private String readAssetFile(Activity activity, String path) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = activity.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(path)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return "";
    }


    /**
     * 检查权限
     *
     * @return 1表示同意 2表示拒绝
     */
    public String checkPermission(String[] permisssions) {
        // Stops at the first permission that is not granted, so "1" means every listed permission
        // is granted; an empty array also gives "1". It reads the activity field set in onCall.
        for (String permission : permisssions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return "2";
            }
        }
        return "1";
    }
}

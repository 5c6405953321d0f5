/*
 * Serves the global location bridge. Each of its three method names reads location values through
 * SPUtil, DBUtil or ExtraCommonParamEntity static fields and replies with a code-200
 * ResponseMessage converted by GsonUtils.Gson2Map. Any other method name gets no reply at all,
 * since no branch for it calls result.
 */
package app.flutter.bridge;

import android.text.TextUtils;

import bridge.core.BridgeRegister;
import bridge.core.MethodResult;
import bridge.handler.MapMethodCallHandler;
import flutter.bridge.json.GsonUtils;

import com.galrarel.QtsUserApplication;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.quanovan.bridge_annotation.enums.BridgeType;
import com.quanovan.flutterbridgeplugin.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

@BridgeRegister(targetName = "location", type = BridgeType.GLOBAL)

public class LocationBridge extends MapMethodCallHandler {
    @Override
    public void onCall(String str, Object o, MethodResult result) {
        if (str.equals("getUserLocation")) {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(200);
            String latitude = SPUtil.getLatitude(QtsUserApplication.getInstance());
            String longitude = SPUtil.getLongitude(QtsUserApplication.getInstance());

            // Coordinates are sent only as a pair. If either string is null or empty, the reply
            // carries code 200 with no data set.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                Map<String, Object> map = new HashMap<>();
                map.put("latitude", latitude);
                map.put("longitude", longitude);
                responseMessage.setData(map);
            }
            result.success(GsonUtils.Gson2Map(responseMessage));
        } else if (str.equals("actualTownId")) {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(200);
            // Replies with the bare city id as data. townIdParams sends the same value under the
            // actualTownId key, alongside the other town ids.
            responseMessage.setData(SPUtil.getLocationCityId(QtsUserApplication.getInstance()));
            result.success(GsonUtils.Gson2Map(responseMessage));
        } else if (str.equals("townIdParams")) {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(200);
            Map<String, Object> map = new HashMap<>();
            map.put("actualTownId", SPUtil.getLocationCityId(QtsUserApplication.getInstance()));
            map.put("userManuallySelectTownId", DBUtil.getManualSelectCityId(QtsUserApplication.getInstance()));
            // These two values come from static fields, so they reflect whatever was last assigned
            // there elsewhere in the app.
            map.put("userIpTownType", ExtraCommonParamEntity.sUserIpTownType);
            map.put("userIpTownId", ExtraCommonParamEntity.sIpTownId);
            responseMessage.setData(map);
            result.success(GsonUtils.Gson2Map(responseMessage));
        }
    }

}

/*
 * Turns each Flutter tracker call into an app event. The argument map is serialized to JSON, read
 * back as a FlutterTrackerEntity, and the result of its createEntity is passed to
 * TrackHelper.addEvent.
 */
package app.flutter.bridge;

import com.galrarel.flutter.plugin.FlutterTrackerEntity;
import com.quanovan.bridge_annotation.enums.BridgeType;

import app.util.TrackHelper;

import bridge.core.BridgeRegister;
import bridge.core.MethodResult;
import bridge.handler.MethodCallHandler;
import flutter.bridge.json.GsonUtils;

import java.util.Map;

@BridgeRegister(targetName = "tracker", type = BridgeType.GLOBAL)
public class TrackerBridge implements MethodCallHandler<Map<String, Object>> {

    @Override
    public void onCall(Map<String, Object> str, MethodResult result) {
        // No result is sent back for this call.
        TrackHelper.addEvent(GsonUtils.GsonToBean(GsonUtils.GsonString(str), FlutterTrackerEntity.class).createEntity());
    }
}

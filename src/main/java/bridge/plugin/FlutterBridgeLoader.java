/*
 * Registers the Flutter-facing handler classes in two groups: three under global names and eight
 * under normal names. Each entry stores only the class, wrapped in a HandlerInfo; no handler
 * instance is created here.
 */
package bridge.plugin;

import com.galrarel.flutter.plugin.SignNowPlugin;

import app.flutter.bridge.FlutterProxyHandler;
import app.flutter.bridge.GlobalConfigBridge;
import app.flutter.bridge.LocationBridge;
import app.flutter.bridge.NativeEventBridge;
import app.flutter.bridge.PermissionManagerBridge;
import app.flutter.bridge.PushMsgBridge;
import app.flutter.bridge.TrackerBridge;
import apply.flutter.plugin.ApplyResultPlugin;
import apply.flutter.plugin.GoOrderPlugin;
import apply.flutter.plugin.GoPayPlugin;
import bridge.core.BridgeLoader;
import bridge.handler.HandlerInfo;

import java.util.Map;

public class FlutterBridgeLoader implements BridgeLoader {
    @Override
    public void loadGlobalInto(Map<String, HandlerInfo> map) {
        // BridgeManager.init runs this loader after RequestBridgeLoader. If a key here matched one
        // already in the map, put would replace the earlier handler.
        map.put("flutterMjbGlobal",HandlerInfo.build(GlobalConfigBridge.class));
        map.put("tracker",HandlerInfo.build(TrackerBridge.class));
        map.put("location",HandlerInfo.build(LocationBridge.class));
    }

    @Override
    public void loadNormalInto(Map<String, HandlerInfo> map) {
        // Keys are the lookup names a caller must use exactly. For example, "apply_go_pay"
        // resolves to GoPayPlugin.
        map.put("signNow", HandlerInfo.build(SignNowPlugin.class));
        map.put("applyResultPage", HandlerInfo.build(ApplyResultPlugin.class));
        map.put("pushMsgManager", HandlerInfo.build(PushMsgBridge.class));
        map.put("permissionManager", HandlerInfo.build(PermissionManagerBridge.class));
        map.put("apply_go_pay", HandlerInfo.build(GoPayPlugin.class));
        map.put("flutterProxy", HandlerInfo.build(FlutterProxyHandler.class));
        map.put("flutter_native_bus", HandlerInfo.build(NativeEventBridge.class));
        map.put("apply_go_order",HandlerInfo.build(GoOrderPlugin.class));
    }
}

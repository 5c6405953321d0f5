/*
 * Turns a Flutter message into a native event-bus post. The message's event_name is mapped through
 * FlutterNativeEventMap to a class name. event_params is then bound to that class through JSON. If
 * there are no params, the class's no-argument constructor is used instead. No reply is sent
 * through the MethodResult.
 */
package app.flutter.bridge

import app.eventbus.QEventBus
import bridge.core.BridgeRegister
import bridge.core.MethodResult
import bridge.handler.MethodCallHandler
import com.obdatix.bus_api.FlutterNativeEventMap
import com.quanovan.bridge_annotation.enums.BridgeType
import flutter.bridge.json.GsonUtils

@BridgeRegister(targetName = "flutter_native_bus", type = BridgeType.NORMAL)
class NativeEventBridge : MethodCallHandler<Any> {
    override fun onCall(o: Any?, method: MethodResult?) {
        val paramsMap = GsonUtils.Gson2Map<Any>(o)

        // Messages without event_name are ignored.
        paramsMap?.get("event_name")?.let {
            val event = FlutterNativeEventMap.getEventMap()[it]

            try {

                // An unmapped name makes event!! throw. Like a missing class or constructor, that
                // exception is caught below and only printed.
                var eventBus = Class.forName(event!!)
                val body = paramsMap["event_params"]
                val eventObject = body?.let {
                    // The params are turned back into a JSON string so Gson can bind the generic
                    // map onto the event class.
                    val jsonString = GsonUtils.GsonString(it)
                    GsonUtils.GsonToBean(jsonString, eventBus)
                }
                    ?: eventBus.getConstructor().newInstance()

                QEventBus.getInstance().postWithoutCallback(eventObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

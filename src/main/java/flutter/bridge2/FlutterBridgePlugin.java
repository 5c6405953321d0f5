/*
 * Connects native code and Flutter over one MethodChannel named "flutter_bridge_plugin". Incoming
 * calls reach onMethodCall, are wrapped in a RequestMessage, and are passed to MessageDispatcher's
 * shared instance. Outgoing calls go through invokeMethod, which turns each Flutter reply into a
 * ResponseMessage for a ResponseCallback. The channel is a static field set by registerWith or
 * onAttachedToEngine, so one of them must run before invokeMethod. Each registration replaces the
 * channel for every caller.
 */
package flutter.bridge2;

import androidx.annotation.NonNull;

import com.quanovan.flutterbridgeplugin.message.RequestMessage;
import com.quanovan.flutterbridgeplugin.message.ResponseMessage;

import flutter.bridge.dispatch.MessageDispatcher;
import flutter.bridge.json.GsonUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

public class FlutterBridgePlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
    public static final String CHANNEL_NAME = "flutter_bridge_plugin";
    /**
     * Holds whichever channel was registered last. It is null until registerWith or
     * onAttachedToEngine runs, and invokeMethod then throws NullPointerException.
     */
    public static MethodChannel channel;
    public static FlutterPlugin.FlutterPluginBinding flutterBinding;

    public static MethodChannel getChannel() {
        return channel;
    }

    /**
     * 调用flutter
     */
    public static void invokeMethod(String method, Object argument, final ResponseCallback responseCallback) {
        // Every reply path below ends in exactly one responseCallback call.
        channel.invokeMethod(method, argument, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // A non-Map success result is passed on as the response data.
                if (result instanceof Map) {
                    // Expects "data", "code" and "msg" keys. code must be an Integer or absent,
                    // and msg a String or absent, otherwise the casts throw ClassCastException.
                    Map resultMap = (Map) result;
                    ResponseMessage responseMessage = new ResponseMessage();
                    responseMessage.setData(resultMap.get("data"));
                    responseMessage.setCode((Integer) resultMap.get("code"));
                    responseMessage.setMsg((String) resultMap.get("msg"));
                    responseCallback.ResponseCallBack(responseMessage);
                } else {
                    // Only data is set on this path; code and msg are left unassigned.
                    ResponseMessage responseMessage = new ResponseMessage();
                    responseMessage.setData(result);
                    responseCallback.ResponseCallBack(responseMessage);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Parts are joined without separators: "E1", "bad" and null give "E1badnull".
                ResponseMessage responseMessage = new ResponseMessage();
                responseMessage.setCode(-1);
                responseMessage.setMsg(errorCode + errorMessage + errorDetails);
                responseCallback.ResponseCallBack(responseMessage);
            }

            @Override
            public void notImplemented() {
                // Uses the same -1 code as error, so callers can tell the two apart only by msg.
                ResponseMessage responseMessage = new ResponseMessage();
                responseMessage.setCode(-1);
                responseMessage.setMsg("notImplemented");
                responseCallback.ResponseCallBack(responseMessage);
            }
        });
    }

    /**
     * 给flutter提供一个初始化方法
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Registration path that stores no binding, so flutterBinding keeps its previous value.
        channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(new FlutterBridgePlugin());
    }

    /**
     * 实现对应的注册生命周期函数
     * 内嵌式集成flutter模块初始化机制
     */
    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // Each attach stores the binding, replaces the static channel, and installs a new plugin
        // instance as handler.
        flutterBinding = binding;
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(new FlutterBridgePlugin());
    }

    /**
     * 内嵌式集成flutter模块释放机制
     */
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only the binding is cleared; the static channel and its handler stay set.
        flutterBinding = null;
    }

    /**
     * 统一调用的方法，将调用封装为RequestMessage后交给分发器
     *
     * @param call   调用
     * @param result 返回
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        RequestMessage messageIn;
        MessageDispatcher dispatcher;
        // Only building the request and fetching the dispatcher are guarded. A failure replies
        // with code 3001 as a success result, while exceptions thrown by dispatch propagate to the
        // caller.
        try {
            messageIn = new RequestMessage();
            messageIn.setFnName(call.method);

            Object param = call.arguments;
            messageIn.setParams(param);
            dispatcher = MessageDispatcher.getInstance();
        } catch (Exception e) {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(3001);
            responseMessage.setMsg("传递的数据错误，无法解析");
            result.success(GsonUtils.Gson2Map(responseMessage));
            return;
        }
        dispatcher.dispatch(messageIn, result);
    }

    /**
     * invokeMethod calls it once with the ResponseMessage built from Flutter's reply.
     */
    public interface ResponseCallback {
        void ResponseCallBack(ResponseMessage responseMessage);
    }
}

/*
 * Routes method calls from Flutter to native handlers. Global handlers are instantiated once by
 * subscribeGlobal from BridgeManager's global map and cached in handlers. dispatch checks that
 * cache first, then falls back to BridgeManager's normal map and creates a new handler instance
 * for each call. A handler's reply is relayed to the MethodChannel.Result. An empty name or an
 * unknown name instead produces a success reply whose Map carries code 3001 or 3002. One shared
 * instance is created in the static initializer and returned by getInstance.
 */
package flutter.bridge.dispatch;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quanovan.flutterbridgeplugin.message.RequestMessage;
import com.quanovan.flutterbridgeplugin.message.ResponseMessage;

import bridge.core.MethodResult;
import bridge.handler.HandlerInfo;
import bridge.handler.MapMethodCallHandler;
import bridge.handler.MethodCallHandler;
import bridge.api.BridgeManager;

import flutter.bridge.json.GsonUtils;

import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息分发
 */
public class MessageDispatcher {
    public static MessageDispatcher instance;

    static {
        instance = new MessageDispatcher();
    }

    public Map<String, MethodCallHandler> handlers;

    public MessageDispatcher() {
        handlers = new HashMap<>();
    }

    /**
     * Creates the destination class through its public no-argument constructor.
     * MapMethodCallHandler subclasses are always attempted. Any other class is attempted only if
     * it directly declares at least one interface, because getGenericInterfaces does not list
     * interfaces inherited from superclasses. Otherwise, or when the reflective call fails, the
     * result is null.
     */
    private MethodCallHandler createHandler(HandlerInfo handlerInfo) {
        Class desClazz = handlerInfo.getDestination();
        Type[] interfaces = desClazz.getGenericInterfaces();
        try {
            if (MapMethodCallHandler.class.isAssignableFrom(desClazz)) {
                return (MapMethodCallHandler) desClazz.getConstructor().newInstance();
            } else {
                if (interfaces != null && interfaces.length > 0) {
                    return (MethodCallHandler) desClazz.getConstructor().newInstance();
                }
            }
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With a null handler, this returns without touching result. Otherwise each MethodResult
     * callback forwards one-to-one to the channel result.
     */
    private void invokeHandler(RequestMessage messageInBean, final MethodChannel.Result result, MethodCallHandler handler) {
        if (handler != null) {
            handler.onCall(messageInBean.getParams(), new MethodResult() {
                @Override
                public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                    result.error(errorCode, errorMessage, errorDetails);
                }

                @Override
                public void notImplemented() {
                    result.notImplemented();
                }

                @Override
                public void success(@Nullable Object result1) {
                    result.success(result1);
                }
            });
        }
    }

    public static MessageDispatcher getInstance() {
        return instance;
    }

    /**
     * 分发逻辑
     * <p>
     * 先取fnName，然后检查是global还是normal，都没有则返回错误码
     *
     * @param messageInBean native接收到
     * @param result        native响应到
     */
    public void dispatch(RequestMessage messageInBean, final MethodChannel.Result result) {
        String fnName = messageInBean.getFnName();
        // A null or empty name replies with code 3001 before either map is consulted.
        if (TextUtils.isEmpty(fnName)) {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(3001);
            responseMessage.setMsg("FnName为空");
            result.success(GsonUtils.Gson2Map(responseMessage));
            return;
        }

        // The cache is checked first, so a name present in both maps resolves to the cached global
        // instance.
        MethodCallHandler handler = handlers.get(fnName);
        if (handler != null) {
            invokeHandler(messageInBean, result, handler);
        } else {
            Map<String, HandlerInfo> normals = BridgeManager.getNormalMap();
            // A null or empty normal map gives the same 3002 reply as a name that is missing from
            // it.
            if (normals == null || normals.size() <= 0) {
                ResponseMessage responseMessage = new ResponseMessage();
                responseMessage.setCode(3002);
                responseMessage.setMsg("方法没有找到");
                result.success(GsonUtils.Gson2Map(responseMessage));
            } else {
                if (normals.containsKey(fnName)) {
                    HandlerInfo handlerInfo = normals.get(fnName);
                    // A null HandlerInfo stored under the name sends no reply from this branch.
                    if (handlerInfo != null) {
                        MethodCallHandler methodCallHandler = createHandler(handlerInfo);
                        invokeHandler(messageInBean, result, methodCallHandler);
                    }
                } else {
                    ResponseMessage responseMessage = new ResponseMessage();
                    responseMessage.setCode(3002);
                    responseMessage.setMsg("方法没有找到");
                    result.success(GsonUtils.Gson2Map(responseMessage));
                }
            }
        }
    }

    /**
     * Returns null both for an absent name and for a name cached with a null handler, since
     * createHandler can return null.
     */
    public MethodCallHandler getGlobalSubscriber(String name) {
        if (handlers.containsKey(name)) {
            return handlers.get(name);
        }

        return null;
    }

    /**
     * Each call creates new instances and replaces cached entries with the same key. Null
     * HandlerInfo values are skipped, but a null result from createHandler is still stored.
     */
    public void subscribeGlobal() {
        Map<String, HandlerInfo> sets = BridgeManager.getGlobalMap();
        for (String key : sets.keySet()
        ) {
            HandlerInfo handlerInfo = sets.get(key);
            if (handlerInfo != null) {
                MethodCallHandler methodCallHandler = createHandler(handlerInfo);
                handlers.put(key, methodCallHandler);
            }
        }
    }

    /**
     * After clearing, dispatch resolves names only through the normal map.
     */
    public void unSubscribeGlobal() {
        handlers.clear();
    }
}

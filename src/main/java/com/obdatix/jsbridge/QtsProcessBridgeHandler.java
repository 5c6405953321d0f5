package com.obdatix.jsbridge;

import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.message.ResponseMessage;

import app.jsbridge.BridgeCallback;
import app.jsbridge.BridgeListener;

/**
 * Bridge handler of a page that runs in a web process of its own: each page message goes to the
 * main process through the {@link BridgeListener} binder, and the answer comes back through a
 * {@link BridgeCallback} stub.
 */
public class QtsProcessBridgeHandler implements BridgeHandler {
    public BridgeListener listener;

    public QtsProcessBridgeHandler(IBinder binder) {
        this.listener = BridgeListener.ListenerStub.asInterface(binder);
    }

    public QtsProcessBridgeHandler(BridgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void handler(String data, final CallBackFunction function) {
        try {
            // The stub is a binder the main process calls back into. Its answer goes to the page's
            // callback, and a null callback drops it.
            listener.handle(data, new BridgeCallback.CallbackStub() {
                @Override
                public void onCallBack(String params) {
                    if (function != null) {
                        function.onCallBack(params);
                    }
                }
            });
        } catch (RemoteException | RuntimeException e) {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(3003);
            responseMessage.setMsg("进程通信失败");
            if (function != null) {
                function.onCallBack(JSON.toJSONString(responseMessage));
            }
        }
    }

    /**
     * Tells the main process the user has logged in (or out).
     */
    public void notifyLogin(boolean isLogined) {
        try {
            // A failure is ignored and the notice is not sent again.
            listener.handleLoginSuccess(isLogined);
        } catch (RemoteException ignored) {
        }
    }
}

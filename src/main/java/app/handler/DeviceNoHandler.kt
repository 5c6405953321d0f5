/*
 * Answers the "obtainDeviceNo" bridge call by passing the reply callback to a registered
 * DeviceNoCallback, which must send the reply itself.
 */
package app.handler

import app.bridge.CallHandler
import com.obdatix.jsbridge.message.RequestMessage
import com.github.lzyzsd.jsbridge.CallBackFunction

class DeviceNoHandler: CallHandler {

    private var callback: DeviceNoCallback? = null

    /**
     * With no callback set, the call is dropped and the caller never gets a reply.
     */
    override fun onCall(message: RequestMessage?, callBack: CallBackFunction?) {
        callback?.obtainDeviceNo(callBack)
    }

    fun setCallback(subscribeCallback: DeviceNoCallback) {
        callback = subscribeCallback
    }

    override fun subscribe(): String {
        return "obtainDeviceNo"
    }

    interface DeviceNoCallback {
        fun obtainDeviceNo(callBack: CallBackFunction?)
    }
}

/*
 * Routes a bridge request to the CallHandler subscribed under the message's own function name.
 * When that name is empty, or when nothing is subscribed under it, it replies through the callback
 * with a JSON error response instead.
 */
package app.dispatch

import android.text.TextUtils
import app.bridge.CallHandler
import app.bridge.HandlerEntry
import com.alibaba.fastjson.JSON
import com.obdatix.jsbridge.dispatcher.AbsMessageDispatcher
import com.obdatix.jsbridge.message.RequestMessage
import com.obdatix.jsbridge.message.ResponseMessage
import com.github.lzyzsd.jsbridge.CallBackFunction

class BridgeDispatcher : AbsMessageDispatcher<HandlerEntry>() {

    override fun dispatch(fnName: String?, message: RequestMessage?, callBack: CallBackFunction?) {
        // The name comes from the message, and the fnName parameter is not used here.
        val bridgeName = message!!.fnName
        // An empty or null name replies with code 3001 and returns before any lookup.
        if (TextUtils.isEmpty(bridgeName)) {
            val response = ResponseMessage<Any>()
            response.code = 3001
            response.msg = "FnName为空"
            callBack!!.onCallBack(JSON.toJSONString(response))
            return
        }
        val entryHandler: CallHandler? = subscribers[bridgeName]
        // A miss, such as an unregistered name, replies with code 3002 rather than throwing.
        if (entryHandler != null) {
            entryHandler.onCall(message, callBack)
        } else {
            val response = ResponseMessage<Any>()
            response.code = 3002
            response.msg = "方法没有找到"
            callBack!!.onCallBack(JSON.toJSONString(response))
        }
    }

}

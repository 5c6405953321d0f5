/*
 * Base class for bridge handlers whose request and response hooks both return false by default, so
 * subclasses override only the hook they handle.
 */
package app.bridge

import com.obdatix.jsbridge.QtsProcessBridgeHandler
import com.obdatix.jsbridge.message.RequestMessage
import com.github.lzyzsd.jsbridge.CallBackFunction

abstract class AbstractBridgeHandler: MessageListener {
	var session: QtsProcessBridgeHandler? = null

	open fun onRequest(requestMsg: RequestMessage, callBack: CallBackFunction?): Boolean {
		return false
	}

	open fun onResponse(message: RequestMessage?, data: String?, callBackFunction: CallBackFunction): Boolean {
		return false
	}
}

package app.bridge

import com.obdatix.jsbridge.QtsProcessBridgeHandler
import com.obdatix.jsbridge.message.RequestMessage
import d.l.b.a.d_2

abstract class AbstractBridgeHandler: MessageListener {
	var session: QtsProcessBridgeHandler? = null

	/**
	 * Default returns false, meaning the request was not handled.
	 */
	open fun onRequest(requestMsg: RequestMessage, callBack: d_2?): Boolean {
		return false
	}

	/**
	 * Default returns false, meaning the response was not consumed.
	 */
	open fun onResponse(message: RequestMessage?, data: String?, callBackFunction: d_2): Boolean {
		return false
	}
}

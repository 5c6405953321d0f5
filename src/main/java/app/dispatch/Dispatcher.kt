/*
 * Contract for registering listeners and routing a named bridge request, with its reply callback,
 * to them.
 */
package app.dispatch

import app.bridge.MessageListener
import com.obdatix.jsbridge.message.RequestMessage
import com.github.lzyzsd.jsbridge.CallBackFunction

interface Dispatcher<T: MessageListener> {
    fun subscribe(listener: T)

    fun dispatch(fnName: String?, message: RequestMessage?, callBack: CallBackFunction?)
}

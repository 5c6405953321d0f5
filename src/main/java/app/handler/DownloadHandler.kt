/*
 * Handles the "showDownload" bridge call by parsing the message params into a DownloadBean with
 * fastjson and handing it to a registered DownloadCallback. The reply callback is never used.
 */
package app.handler

import app.bridge.CallHandler
import com.alibaba.fastjson.JSON
import com.obdatix.jsbridge.bean.DownloadBean
import com.obdatix.jsbridge.message.RequestMessage
import com.github.lzyzsd.jsbridge.CallBackFunction

class DownloadHandler: CallHandler {

    private var callback: DownloadCallback? = null

    override fun onCall(message: RequestMessage?, callBack: CallBackFunction?) {
        if (message != null) {
            // A null message, a parse failure, a missing callback or an exception from
            // showDownload all end silently, so the web side gets no response.
            try {
                val bean = JSON.parseObject(message.params, DownloadBean::class.java)
                callback?.showDownload(bean)
            } catch (e: Exception) {
                // 参数解析失败时忽略
            }
        }
    }

    fun setCallback(subscribeCallback: DownloadCallback) {
        callback = subscribeCallback
    }

    override fun subscribe(): String {
        return "showDownload"
    }

    interface DownloadCallback {
        fun showDownload(bean: DownloadBean)
    }
}

/*
 * Builds a text report from app info, the current time, the device OS release, model and
 * manufacturer plus a caller message, and posts it asynchronously through a Retrofit client
 * registered under the name "DINGDING_HANDLER". The single shared instance is reached through the
 * companion's instance getter, which reads Holder2, so it is created on first access. postInfo
 * looks up the client that init registers under that same name, so init is meant to run first. The
 * stored debug flag, token and secret live on that shared instance.
 */
package app.util

import android.content.Context
import android.os.Build

import app.api2.ApplyApi
import app.interceptor.DingDingInterceptor
import app.net.ApiFactory
import com.obdatix.common.util.AppUtil
import com.obdatix.disciplehttp.response.BaseResponse
import com.quanovan.mobile.qts_crash.CrashRequest

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 将应用和设备信息上报到钉钉的工具类
 */
class DingDingPostUtil {
    companion object {
        const val appKey = "YOUR_DINGTALK_ACCESS_TOKEN"
        const val appSecret =
            "YOUR_DINGTALK_SECRET"

        @JvmStatic
        val instance: DingDingPostUtil
            get() = Holder2.dingDingPostUtilInstance
    }

    /**
     * A Kotlin object is initialized on first access, so the instance getter always returns this
     * one object.
     */
    object Holder2 {
        val dingDingPostUtilInstance = DingDingPostUtil()
    }

    var isDebug: Boolean = false
    var accessToken: String? = null
    var secret: String? = null

    /**
     * Registers a client on the DingTalk base URL with DingDingInterceptor, a timeout value of 30
     * and the debug flag. The name string passed last must equal the one postInfo uses in
     * ApiFactory.create.
     */
    fun init(context: Context, isDebugMode: Boolean, accessToken: String, secret: String) {
        this.isDebug = isDebugMode
        this.accessToken = accessToken
        this.secret = secret
        ApiFactory.initAuxiliaryRetrofit(context, ApiFactory.HttpClientBuilder()
            .baseUrl("https://oapi.dingtalk.com/")
            .timeout(30)
            .addInterceptor(DingDingInterceptor())
            .isDebug(isDebugMode), "DINGDING_HANDLER")
    }

    /**
     * 发送信息到钉钉
     */
    fun postInfo(
        context: Context,
        infoStr: String
    ) {
        // Any Exception thrown while building the text or the call is printed here instead of
        // reaching the caller.
        try {
            // Each entry is a label followed by its value and a newline, in the order app info,
            // time, OS release, model, manufacturer, message.
            val sb = StringBuffer()
            sb.append(AppUtil.getAppInfo(context))
                .append("\n")
                .append("上报时间：")
                .append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
                .append("\n")
                .append("手机系统：")
                .append(Build.VERSION.RELEASE)
                .append("\n")
                .append("手机型号：")
                .append(Build.MODEL)
                .append("\n")
                .append("手机制造商：")
                .append(Build.MANUFACTURER)
                .append("\n")
                .append("上报信息：")
                .append(infoStr)
                .append("\n")

            //钉钉
            ApiFactory.create("DINGDING_HANDLER", ApplyApi::class.java)
                .postInfoToDingTalk(CrashRequest.newInstance(sb.toString()))
                .subscribeOn(Schedulers.io())
                .subscribe(PostObserver())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All four callbacks are empty, so the response and any error are dropped. Subscribing only
     * starts the request on the io scheduler.
     */
    class PostObserver : Observer<retrofit2.Response<BaseResponse<Any>>> {
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onError(e: Throwable) {
        }

        override fun onNext(t: retrofit2.Response<BaseResponse<Any>>) {
        }
    }
}

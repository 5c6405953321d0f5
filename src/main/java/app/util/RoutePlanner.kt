/*
 * Requests walking, cycling or transit directions between two coordinate strings from the AMap web
 * service and passes the parsed plan to a listener. Each public method gives requestRoute a type
 * code. requestRoute uses that code to pick the endpoint, and again in the response callback to
 * pick the Gson target class and the listener method. Calls are asynchronous, so the listener runs
 * on an OkHttp worker thread and not on the caller's thread.
 */
package app.util

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.obdatix.common.entity.RouteBusPlan
import com.obdatix.common.entity.RouteRidingPlan
import com.obdatix.common.entity.RouteWalkPlan
import com.obdatix.common.util.DBUtil
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class RoutePlanner {

    /**
     * This is read when each response arrives, not when the request starts. If it is still null
     * then, the parsed plan is discarded.
     */
    var listener: RoutePlanListener? = null

    /**
     * @param origin 出发地经纬度
     * @param destination 目的地经纬度
     */
    fun walkingRoutePlan(context: Context?, origin: String, destination: String) {
        requestRoute(context, origin, destination, 0)
    }

    fun bikingRoutePlan(context: Context?, origin: String, destination: String) {
        requestRoute(context, origin, destination, 1)
    }

    fun busRoutePlan(context: Context?, origin: String, destination: String) {
        requestRoute(context, origin, destination, 2)
    }

    /**
     * @param type 请求类型：0步行，1骑行，2公交
     */
    private fun requestRoute(context: Context?, start: String, end: String, type: Int) {
        // A new client is built for every request. The 60-second call timeout bounds the whole
        // exchange, including connecting and reading.
        val client: OkHttpClient = OkHttpClient.Builder()
            .callTimeout(60, TimeUnit.SECONDS)//设置整体调用超时时间
            .connectTimeout(60, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(app.net.BackendRedirectInterceptor())
            .build()
        // Type 0 selects walking and type 1 selects bicycling. Any other value, including 2,
        // selects transit, which also adds the city name from DBUtil.
        var requestUrl =
            if (type == 0) ("https://restapi.amap.com/v3/direction/walking?" + "key=YOUR_AMAP_KEY") else if (type == 1) ("https://restapi.amap.com/v4/direction/bicycling?" + "key=YOUR_AMAP_KEY") else ("https://restapi.amap.com/v3/direction/transit/integrated?" + "key=YOUR_AMAP_KEY" + "&city=" + DBUtil.getCityName(
                context
            ))
        // Origin and destination are appended exactly as given, with no URL encoding.
        requestUrl += "&origin=$start"
        requestUrl += "&destination=$end"
        client.newCall(Request.Builder().url(requestUrl).get().build())
            .enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // The body is read once as a string. A null body or empty text skips parsing,
                    // and no listener method is called.
                    val result = response.body()?.string()
                    result?.let {
                        if (!TextUtils.isEmpty(it)) {
                            try {
                                // The type decides the target class here. A value outside 0 to 2
                                // parses nothing.
                                when (type) {
                                    0 -> {
                                        val walkPlan =
                                            Gson().fromJson(it, RouteWalkPlan::class.java)
                                        listener?.walkingRoutePlan(walkPlan)

                                    }
                                    1 -> {
                                        val bikingPlan =
                                            Gson().fromJson(it, RouteRidingPlan::class.java)
                                        listener?.bikingRoutePlan(bikingPlan)
                                    }
                                    2 -> {
                                        val busPlan =
                                            Gson().fromJson(it, RouteBusPlan::class.java)
                                        listener?.busRoutePlan(busPlan)
                                    }
                                }
                            } catch (e: Exception) {
                                // Both JSON parse errors and exceptions thrown by the listener end
                                // up here, so the listener gets no result.
                                e.toString()
                            }
                        }

                    }
                }

                override fun onFailure(call: Call, e: IOException) {

                }
            })
    }

    /**
     * The caller implements this. At most one method fires per request, and it matches the public
     * method that started the request.
     */
    interface RoutePlanListener {
        fun walkingRoutePlan(walkPlan: RouteWalkPlan)
        fun bikingRoutePlan(bikingPlan: RouteRidingPlan)
        fun busRoutePlan(busPlan: RouteBusPlan)
    }


}

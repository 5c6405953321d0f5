/*
 * Answers a global Flutter call with app-level settings. The app names come from the current
 * activity's resources. The URLs and the theme come from CommonApplication. Everything is wrapped
 * in a ResponseMessage with code 200 and converted to a map before being passed to the result. The
 * incoming argument is not read.
 */
package app.flutter.bridge

import android.app.Activity
import app.activity.tracker.ActivityTracker
import app.util.CommonApplication
import bridge.core.BridgeRegister
import bridge.core.MethodResult
import bridge.handler.MethodCallHandler
import com.galrarel.customer.R
import com.quanovan.bridge_annotation.enums.BridgeType
import com.quanovan.flutterbridgeplugin.message.ResponseMessage
import flutter.bridge.json.GsonUtils

/**
 * 向 Flutter 提供全局配置
 */
@BridgeRegister(targetName = "flutterMjbGlobal", type = BridgeType.GLOBAL)
class GlobalConfigBridge : MethodCallHandler<String> {
    /**
     * Refreshed from the activity tracker on every call.
     */
    private var activity: Activity? = null

    override fun onCall(o: String?, c: MethodResult?) {
        activity = ActivityTracker.instance().currentActivity()
        val message = ResponseMessage<Any>()
        val data: HashMap<String, Any> = HashMap()
        // With no current activity, the null chain ends in toString(), so the text "null" is sent.
        data["appName"] = activity?.resources?.getString(R.string.app_name).toString()
        data["appShortName"] = activity?.resources?.getString(com.obdatix.point.R.string.app_short_name).toString()

        data["privacyUrl"] = CommonApplication.PRIVACY_URL
        data["agreementUrl"] = CommonApplication.AGREEMENT_URL
        data["theme"] = CommonApplication.QTS_FLUTTER_THEME.toInt()
        data["logoffUrl"] = CommonApplication.QTS_LOGOFF_URL
        message.code = 200
        message.data = (data)
        val result = GsonUtils.Gson2Map<Any>(message)
        // Throws if the caller supplies no result handle.
        c!!.success(result)
    }
}

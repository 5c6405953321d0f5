/*
 * Tracks permission consent for each business scene code at two levels and combines them with the
 * Android system grant. The first level is an app-side yes/no flag stored through SPUtil under a
 * key built from the permission and the code. The second is a per-permission flag recording that
 * the request dialog was already shown. setAppPermission and setPermissionRequestDate write these
 * flags, while isPermissionDenied and isPermissionGranted read the app flag first and only then
 * the system state.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.obdatix.common.entity.AppPermissionBean
import com.obdatix.common.util.PermissionComplianceManager
import com.obdatix.common.util.SPUtil

/**
 * @description 权限校验
 *
 * 校验场景:
 *  1.校验用户是否已经授予app指定权限(app端记录)
 *  2.校验用户是否已经授予device指定权限(系统端)
 */
object PermissionHelper {
    /**
     * Exposes the singleton as a static field so Java callers can write PermissionHelper.instance.
     */
    @JvmField val instance = this

    /**
     * Returns null for any code outside the six listed scenes. For known codes, state reads the
     * app-side record with a false fallback, so a scene with nothing stored shows as not granted.
     */
    fun getAppPermissionBean(context: Context, code: Long, permission: String): AppPermissionBean? {
        val bean = AppPermissionBean()
        bean.id = code
        when (code) {
            PermissionComplianceManager.CODE_JOB_LOCATION -> {
                bean.title = "本地职位"
                bean.content = "提供本地职位相关服务"
                bean.state = isAppPermission(context, code, permission, false)
            }
            PermissionComplianceManager.CODE_CALL -> {
                bean.title = "拨打电话"
                bean.content = "拨打应聘商家号码需要该权限"
                bean.state = isAppPermission(context, code, permission, false)
            }
            PermissionComplianceManager.CODE_RESUME -> {
                bean.title = "修改简历"
                bean.content = "简历中的头像修改需要该权限"
                bean.state = isAppPermission(context, code, permission, false)
            }
            PermissionComplianceManager.CODE_IM -> {
                bean.title = "聊天消息"
                bean.content = "聊天中发送图片需要该权限"
                bean.state = isAppPermission(context, code, permission, false)
            }
            PermissionComplianceManager.CODE_FEEDBACK -> {
                bean.title = "投诉和反馈"
                bean.content = "在投诉和反馈过程中使用该服务"
                bean.state = isAppPermission(context, code, permission, false)
            }
            PermissionComplianceManager.CODE_WEB -> {
                bean.title = "H5页面浏览和使用"
                bean.content = "在网页中使用该权限"
                bean.state = isAppPermission(context, code, permission, false)
            }
            else -> return null
        }
        return bean
    }

    // 根据ID + permission 生成 key 值
    fun getKey(code: Long, permission: String): String {
        // Plain concatenation: permission "android.permission.CAMERA" with code 5 gives
        // "android.permission.CAMERA5". setAppPermission and isAppPermission both build their key
        // here, so they reach the same stored entry.
        return permission + code
    }

    fun getPermissionByFlutter(flutterPermission: String): String {
        // Translates permission names sent from Flutter into Android manifest constants, and any
        // unrecognized name yields an empty string.
        return when (flutterPermission) {
            "permissionStorageWrite" -> Manifest.permission.WRITE_EXTERNAL_STORAGE
            "permissionLocation" -> Manifest.permission.ACCESS_FINE_LOCATION
            "permissionDeviceStatus" -> Manifest.permission.READ_PHONE_STATE
            "permissionCall" -> Manifest.permission.CALL_PHONE
            "permissionCamera" -> Manifest.permission.CAMERA
            else -> ""
        }
    }

    /**
     *
     * @param code Long 业务场景编码
     * @param permission String  permission 类型
     * @return Boolean true : app端对该 (code, permission) 已授权, false: app端对该 (code, permission) 未授权
     */
    fun isAppPermission(context: Context, code: Long, permission: String, default: Boolean = true): Boolean {
        // The default is handed to SPUtil as the fallback. isPermissionDenied keeps it true, while
        // isPermissionGranted and getAppPermissionBean pass false.
        return SPUtil.getBooleanPermission(context, getKey(code, permission), default)
    }

    /**
     * 用于检查,对指定 permission 是否已经授权
     * 校验原则:
     *  先检查app端是否授权,未授权->被拒绝
     *  已授权且已弹出过权限窗口->检查系统端是否授权,未授权-> 被拒绝
     *
     * @param permission String
     * @return Boolean true代表; 权限被拒绝/永久拒绝, false代表: 权限授权
     */
    fun isPermissionDenied(context: Context, code: Long, permission: String): Boolean {
        // If the app flag is false, the result is true. If the app flag is true but the dialog was
        // never recorded as shown, the result is false, so a first request is not blocked. If the
        // dialog was shown and the system has not granted, the result is true. A permission
        // without a shown flag, such as READ_PHONE_STATE, can only be reported denied through the
        // app flag.
        return if (!isAppPermission(context, code, permission)) {
            true
        } else {

            if (isPermissionShowed(context, code, permission)) {
                if (isSystemPermission(context, permission).not()) {
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
    }

    /**
     *用于检查,对指定 permission 是否已经授权
     *
     * 校验原则: 先检查app端是否授权, 未授权-> 未授权; 已授权-> 检查系统端是否授权,未授权->未授权
     *
     * @param permission String
     * @return Boolean true代表; 权限被授权, false代表: 权限未授权<br></br>
     */
    fun isPermissionGranted(context: Context, code: Long, permission: String): Boolean {

        // Below API 23 this short-circuits to true without reading any stored flag. Otherwise both
        // the app flag and the system grant must hold.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || if (isAppPermission(context, code, permission, false)) {
            isSystemPermission(context, permission)
        } else {
            false
        }
    }

    /**
     * app端是否已弹出权限窗口,弹出过为返回true
     *
     */
    fun isPermissionShowed(context: Context, code: Long, permission: String): Boolean {
        // Each of the four tracked permissions has its own SPUtil flag per code, and any other
        // permission counts as never shown.
        return when (permission) {
            Manifest.permission.CALL_PHONE -> {
                SPUtil.hasRequestCallPermission(context, code)
            }
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                SPUtil.hasRequestLocationPermission(context, code)
            }
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                SPUtil.hasRequestExternalPermission(context, code)
            }
            Manifest.permission.CAMERA -> {
                SPUtil.hasRequestCameraPermission(context, code)
            }
            else -> false
        }
    }

    /**
     * 对app是否授权权限操作记录
     *
     */
    fun setAppPermission(context: Context, code: Long, permission: String, isRequest: Boolean) {
        // Writes the same getKey entry that isAppPermission reads.
        SPUtil.setBooleanPermission(context, getKey(code, permission), isRequest)
    }


    /**
     * 校验系统端是否已授予指定权限
     * @return permission校验,成功-> true,失败-> false
     */
    fun isSystemPermission(context: Context, permission: String): Boolean {
        // Reflects only the runtime grant from ContextCompat and ignores the app-side record.
        return (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                permission))
    }

    /**
     * 记录 app端已申请过指定权限
     *
     */
    fun setPermissionRequestDate(context: Context, code: Long, permission: String) {
        // Counterpart of isPermissionShowed: once this runs, isPermissionDenied starts consulting
        // the system grant for this code. Permissions outside the four branches are ignored
        // without error.
        when (permission) {
            Manifest.permission.CALL_PHONE -> {
                SPUtil.setHasRequestCallPermission(context, code)
            }
            Manifest.permission.ACCESS_FINE_LOCATION -> {
                SPUtil.setHasRequestLocationPermission(context, code)
            }
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                SPUtil.setHasRequestExternalPermission(context, code)
            }
            Manifest.permission.CAMERA -> {
                SPUtil.setHasRequestCameraPermission(context, code)
            }
        }
    }

}

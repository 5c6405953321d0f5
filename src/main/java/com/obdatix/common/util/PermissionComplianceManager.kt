package com.obdatix.common.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import app.util.PermissionHelper
import app.util.ToastUtil

/**
 * Runtime permissions per business scene (code): before asking the system it tells the user why
 * (the scene's text) and records that the scene asked; the result is recorded as the app-side
 * switch of the scene and handed to the screen's result function.
 */
class PermissionComplianceManager {

    private var onResult: ((Int, Array<String>, IntArray) -> Boolean)? = null
    private var context: Context? = null
    private var pendingCode: Long = -1L
    private var pendingRequestCode: Int = -1

    fun setOnRequestPermissionsResult(listener: (Int, Array<String>, IntArray) -> Boolean) {
        onResult = listener
    }

    /** Asks for the permission for the scene {@code code}; {@code content} says why. */
    fun requestPermissions(context: Context?, code: Long, permission: String, content: String?, requestCode: Int) {
        // Only an Activity can ask. Any other context, or null, returns without asking or
        // recording anything.
        val activity = context as? Activity ?: return
        // Keeps the application context, so a pending request does not hold on to the screen.
        this.context = activity.applicationContext
        // Only one request is pending at a time. A new call replaces the earlier one, whose result
        // then gets false from setupRequestPermissionsResult unless the codes match.
        pendingCode = code
        pendingRequestCode = requestCode
        PermissionHelper.setPermissionRequestDate(activity, code, permission)
        if (!content.isNullOrEmpty()) {
            ToastUtil.showShortStr(content)
        }
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    /**
     * Handles the result of a request made here for the scene: records it and calls the result
     * function. Returns false for any other request, which the screen then handles itself.
     */
    fun setupRequestPermissionsResult(code: Long, requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        if (code != pendingCode || requestCode != pendingRequestCode) {
            return false
        }
        val ctx = context
        if (ctx != null) {
            for (i in permissions.indices) {
                // A permission without a matching entry in grantResults counts as denied.
                val granted = i < grantResults.size && grantResults[i] == PackageManager.PERMISSION_GRANTED
                PermissionHelper.setAppPermission(ctx, code, permissions[i], granted)
            }
        }
        // Cleared before the result function runs, so a request made from inside it stays pending.
        pendingCode = -1L
        pendingRequestCode = -1
        // The function's own return value is ignored; true is returned either way.
        onResult?.invoke(requestCode, permissions, grantResults)
        return true
    }

    companion object {
        val CODE_JOB_LOCATION: Long = 1L
        val CODE_CALL: Long = 2L
        val CODE_RESUME: Long = 3L
        val CODE_IM: Long = 4L
        val CODE_FEEDBACK: Long = 5L
        val CODE_WEB: Long = 6L

        /** The scenes that use each permission. */
        val map: Map<String, Array<Long>> = mapOf(
                Manifest.permission.ACCESS_FINE_LOCATION to arrayOf(CODE_JOB_LOCATION),
                Manifest.permission.CALL_PHONE to arrayOf(CODE_CALL),
                Manifest.permission.CAMERA to arrayOf(CODE_RESUME, CODE_IM, CODE_FEEDBACK, CODE_WEB),
                Manifest.permission.WRITE_EXTERNAL_STORAGE to arrayOf(CODE_RESUME, CODE_IM, CODE_FEEDBACK)
        )
    }

    /** The web scene's code, under the name the web screen reads. */
    object Code {
        /**
         * Lets Java read the value as a static getter of Code.
         */
        @JvmStatic
        val CODE_WEB: Long
            get() = PermissionComplianceManager.CODE_WEB
    }
}

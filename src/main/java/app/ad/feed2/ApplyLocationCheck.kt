/*
 * Runs the pre-apply checks for a job and ends each path in exactly one of its callbacks, or in
 * the login page when logged out. checkLocation moves through the checks in a fixed order: login,
 * missing entity, paid job, near distance, city mismatch and then far distance. Paths that
 * continue without a dialog load contact configuration first, except the near-distance pass, which
 * calls onPass directly. showOverDistanceTipsDialog asks the user to confirm. It reports confirm,
 * cancel and the dialog's exposure through TrackingHelper, and turns every other way of closing
 * the dialog into onCancel.
 */
package app.ad.feed2

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.AppConfig
import app.router.ArouterNavigator
import app.trace.util.TrackingHelper
import app.util.ContactConfigUtil
import app.util.JumpRouter
import app.util.LoginUtil
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.util.SPUtil
import com.obdatix.mobile.qtsui.dialog.QtsDialog
import config.remote.RemoteConfig

/** 申请前位置校验 */
fun checkLocation(
    context: Context,
    entity: WorkDetailEntity?,
    onPass: (() -> Unit)?,
    onFail: (() -> Unit)?
) {
    // A logged-out user is sent to login and neither callback runs, so the caller gets no result
    // on this path.
    if (LoginUtil.isLogout(context)) {
        ArouterNavigator.newInstance("/login/login").navigation(context)
        return
    }
    // With no job details none of the job checks can run, so only the contact configuration is
    // loaded before passing.
    if (entity == null) {
        ContactConfigUtil.requestContactConfig(
            context,
            object : ContactConfigUtil.ContactConfigCallback {
                override fun onDataBack() {
                    onPass?.invoke()
                }
            }
        )
        return
    }

    // A job with payInfo is rejected unless the pay-apply switch is exactly "1". The fail page
    // gets the job id plus the user's stored sex and school type, mapped through ApplyDictUtil.
    if (entity.payInfo != null && AppConfig.PAY_APPLY_SWITCH != "1") {
        JumpRouter.jumpToApplyFailPage(
            entity.partJobId.toString(),
            "该岗位已经没有名额了～",
            ApplyDictUtil.getSexByName(SPUtil.getSex(context)),
            ApplyDictUtil.getEduTypeBySchoolType(SPUtil.getSchoolType(context)),
            0
        )
        onFail?.invoke()
        return
    }

    // A missing, empty or unparseable distance becomes 0. Zero never passes the near check below
    // and never exceeds the threshold.
    val distance = try {
        val distanceNum = entity.distance?.distanceNum
        if (TextUtils.isEmpty(distanceNum) || distanceNum == null) 0f else distanceNum.toFloat()
    } catch (e: Exception) {
        0f
    }
    // The threshold comes from remote config and falls back to 10 when it is empty or not a
    // number. For example, "abc" gives 10.
    val str = RemoteConfig.getValue("distanceValue", "10")
    val distanceValue = try {
        if (TextUtils.isEmpty(str) || str == null) 10f else str.toFloat()
    } catch (e: Exception) {
        10f
    }

    // Example: distance 3.5 with a threshold of 10 passes at once, skipping the contact-config
    // request. A distance of exactly 10 is neither near nor far, so it reaches the else branch
    // below unless the cities differ.
    if (distance > 0 && distance < distanceValue) {
        onPass?.invoke()
        return
    }

    // 岗位所在城市与当前定位城市不一致时弹窗提醒
    val townName = entity.publishTown?.townName ?: ""
    // The stored location city loses every "市", so "杭州市" compares equal to a town name of "杭州".
    var cityString = SPUtil.getLocationCity(context, "")
    if (!TextUtils.isEmpty(cityString)) {
        cityString = cityString.replace("市", "")
    }
    // The city mismatch is only raised when both names are known, the town id is not 0 and the
    // town is not "全国". It is checked before the far-distance rule, so a mismatched city shows
    // this text even when the job is also far away.
    if (!TextUtils.isEmpty(townName) &&
        !TextUtils.isEmpty(cityString) &&
        townName != cityString &&
        (entity.publishTown?.townId != 0) &&
        ("全国" != townName)
    ) {
        // Inside this branch cityString is already non-empty, so the text only changes with the
        // fine-location permission. The user's city is named only when that permission is granted.
        showOverDistanceTipsDialog(
            context,
            entity,
            content = if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                !TextUtils.isEmpty(cityString)
            ) {
                "该岗位工作地点在${townName}，您当前定位在${cityString}，请确认报名？"
            } else {
                "该岗位工作地点在${townName}，报名前请确认工作地点"
            },
            onPass,
            onFail
        )
        return
    }

    // Jobs with specialJobType 1 skip the far-distance dialog and go straight to the contact
    // config and onPass.
    if (distance > distanceValue &&
        entity.specialJobType != 1
    ) {
        showOverDistanceTipsDialog( context, entity, "您与岗位地点距离过远是否确认报名？", onPass, onFail )
    } else {
        ContactConfigUtil.requestContactConfig(
            context,
            object : ContactConfigUtil.ContactConfigCallback {
                override fun onDataBack() {
                    onPass?.invoke()
                }
            }
        )
    }
}

/**
 * Shows the confirmation dialog and immediately records its exposure. Cancel and dismiss call
 * onCancel without loading anything. Confirm first loads the contact configuration and only then
 * calls onConfirm.
 */
fun showOverDistanceTipsDialog(
    context: Context,
    entity: WorkDetailEntity?,
    content: CharSequence,
    onConfirm: (() -> Unit)?,
    onCancel: (() -> Unit)?
) {
    // Tells the dismiss listener whether a button was pressed, so cancel is not reported a second
    // time after a button dismisses the dialog.
    var ref = false //点击确认设置为true
    QtsDialog.Builder(context)
        .withTitle("确认报名")
        .withContent(content)
        .withNegative("取消")
        .withOnNegativeClickListener(object : QtsDialog.OnDialogClickListener {
            override fun onClick(view: View?, dialog: AlertDialog?) {
                // The three tracking events differ only in the last TraceData argument: 2 here, 1
                // on confirm and 3 on exposure. For specialJobType 1, businessId is the virtual
                // job id and the remark carries partJobId.
                val data = TraceData(1600L, 1001L, 2L)
                if (entity?.specialJobType == 1) {
                    data.businessId = entity.client_p_virtualJobId
                    data.remark = "{\"businessId\":${entity.partJobId}, \"specialJobType\":1}"
                } else {
                    data.businessId = entity?.partJobId
                }
                data.businessType = 1
                TrackingHelper.traceClickEvent(data)
                // Set before dismiss() so that the dismiss listener, which fires during dismiss,
                // does not call onCancel a second time.
                ref = true
                dialog?.dismiss()
                onCancel?.invoke()
            }
        })
        .withPositive("确定")
        .withOnPositiveClickListener(object : QtsDialog.OnDialogClickListener {
            override fun onClick(view: View?, dialog: AlertDialog?) {
                // Marks a button press here too; otherwise the dismiss below would trigger
                // onCancel even though the user confirmed.
                ref = true
                val data = TraceData(1600L, 1001L, 1L)
                if (entity?.specialJobType == 1) {
                    data.businessId = entity.client_p_virtualJobId
                    data.remark = "{\"businessId\":${entity.partJobId}, \"specialJobType\":1}"
                } else {
                    data.businessId = entity?.partJobId
                }
                data.businessType = 1
                TrackingHelper.traceClickEvent(data)
                dialog?.dismiss()
                // onConfirm is delayed until the contact configuration has returned, so it runs
                // after the dialog has already closed.
                ContactConfigUtil.requestContactConfig(context, object : ContactConfigUtil.ContactConfigCallback {
                    override fun onDataBack() {
                        onConfirm?.invoke()
                    }
                })
            }
        })
        .withDismissListener(DialogInterface.OnDismissListener {
            // 未点击确定而关闭时回调取消
            if (!ref) {
                // Reached when the dialog closes without a button, such as through back or an
                // outside tap, so the caller still gets a result.
                onCancel?.invoke()
            }
        }).show()

    // Runs right after show() returns, so one exposure event is recorded each time the dialog is
    // shown, whatever the user picks.
    val data = TraceData(1600L, 1001L, 3L)
    if (entity?.specialJobType == 1) {
        data.businessId = entity.client_p_virtualJobId
        data.remark = "{\"businessId\":${entity.partJobId}, \"specialJobType\":1}"
    } else {
        data.businessId = entity?.partJobId
    }
    data.businessType = 1
    TrackingHelper.traceExposureEvent(data)
}

/*
 * Turns a job's contact type into an action (copy the contact to the clipboard and open WeChat,
 * QQ, DingTalk, the dialer, a mini-program web view, a QR-code dialog or an in-app chat) and into
 * a label, and picks the sign-up button text for several job categories. The button methods share
 * one pattern: a custom apply text wins only when buttonStatus is "6", some first check a queue or
 * fee state, and the rest falls back to ApplyDictUtil.setWorkDetailSignButtonStatus.
 * contactInteractive reports the contact through CommonApiPresenter at the end, except when it
 * returns early because an app is missing. The object keeps no state between calls.
 */
package app.ad.feed2

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import shared.app.lib.route.core.util.MiniProgramJumper
import app.pay.presenter.ImChatStarter
import app.core.common.config.ActivityTypes
import app.util.KeyboardUtil
import app.util.ToastUtil
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.entity.WorkSecondClassEntity
import com.obdatix.common.presenter.CommonApiPresenter
import com.obdatix.common.util.AppUtil
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.dialog.WechatQrCodeDialog
import com.obdatix.lib.base.BaseActivity
import java.net.URLEncoder

/**
 * 岗位详情的按钮文案与联系方式处理
 */
object WorkDetailHelper {
    /**
     * Builds a new dialog on every call and shows it at once with the given code and job id.
     */
    private fun showQrCodeDialog(context: Context, qrCode: String, workId: Long) {
        val mWechatQrCodeDialog = WechatQrCodeDialog(context)
        mWechatQrCodeDialog.setQrCodeAndShow(qrCode, workId, 0)
    }

    /**
     * A new presenter is created for each report, and its result is not used here.
     */
    private fun uploadContactRecord(context: Context, userId: String) {
        val commonApiPresenter = CommonApiPresenter(context)
        commonApiPresenter.uploadUserContacted(userId)
    }

    /**
     * Gives Java callers an overload without isCgllWork, which then defaults to true.
     */
    @JvmOverloads
    fun contactInteractive(context: Context, workId: Long, userId: Long, type: Int, contactNo: String, extra: String?, url: String?, isCgllWork: Boolean = true) {
        // Type codes: 1 QQ, 2 WeChat, 3 QQ group, 4 official account, 5 and 7 phone, 6 DingTalk;
        // any other value opens the in-app chat. Codes 1 to 6 match the labels in getContactText.
        when (type) {
            2 -> {
                if (!AppUtil.isWeChatAppInstalled(context)) {
                    ToastUtil.showShortStr("请先安装微信")
                    return
                }
                // The QR dialog is used only when isCgllWork is set and the WeChat contract
                // setting is not "0". extra is preferred as the QR content; for example, with
                // extra null and contactNo "abc" the dialog gets "abc".
                if (isCgllWork && ActivityTypes.getContractWechat(context) != "0") {
                    showQrCodeDialog(context, if (extra.isNullOrEmpty()) contactNo else extra, workId)
                } else {
                    KeyboardUtil.copyToCutBoard(context, contactNo)
                    ToastUtil.showShortStr("微信号复制成功，即将打开微信")
                    AppUtil.launchWeixin(context)
                }
            }
            1 -> {
                KeyboardUtil.copyToCutBoard(context, contactNo)
                ToastUtil.showCustomizeImgToast(context, "QQ号复制成功\n正在唤起QQ...", R.drawable.ic_toast_qq)
                AppUtil.launchQQChat(context, contactNo, workId)
            }
            3 -> {
                KeyboardUtil.copyToCutBoard(context, contactNo)
                ToastUtil.showShortStr("QQ群号复制成功，即将打开QQ")
                AppUtil.launchQQ(context)
            }
            4 -> {
                if (!AppUtil.isWeChatAppInstalled(context)) {
                    ToastUtil.showShortStr("请先安装微信")
                    return
                }
                KeyboardUtil.copyToCutBoard(context, contactNo)
                // With a null or empty url, WeChat is opened directly. Otherwise the url is
                // URL-encoded and passed as targetUrl to the mini program's webview page.
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showShortStr("公众号复制成功，即将打开微信")
                    AppUtil.launchWeixin(context)
                } else {
                    // 有链接时通过小程序的 webview 打开
                    MiniProgramJumper.jumpToWXMini(context, "YOUR_WX_MINI_PROGRAM_ID", "/pages/webview/webview?targetUrl=" + URLEncoder.encode(url))
                    ToastUtil.showShortStr("公众号复制成功，即将打开小程序")
                }
            }
            // Types 5 and 7 both dial contactNo without copying it to the clipboard.
            5, 7 -> {
                AppUtil.launchPhone(context, contactNo)
            }
            6 -> {
                if (!AppUtil.isDTalkClientAvailable(context)) {
                    ToastUtil.showShortStr("请先安装钉钉")
                    return
                }
                KeyboardUtil.copyToCutBoard(context, contactNo)
                ToastUtil.showShortStr("钉钉号复制成功，即将打开钉钉")
                AppUtil.launchDingding(context)
            }
            else -> {
                // A chat starts only when the context is a BaseActivity; other contexts do nothing
                // here, but the contact is still reported below.
                val activity = context as? BaseActivity
                if (activity != null) ImChatStarter(activity).startP2PSession(workId, userId)
            }
        }
        // Reached by every branch except the three early returns taken when WeChat or DingTalk is
        // not installed.
        uploadContactRecord(context, userId.toString())
    }

    /**
     * Type 1 yields just "QQ" with no number. Types 2 to 6 yield the label, ":" and contactNo, so
     * type 5 with "123" gives "电话:123". An unlisted type such as 7 gives ":123" with no label.
     * extra, extra2 and flag are not read.
     */
    fun getContactText(type: Int, contactNo: String, extra: String?, extra2: String?, flag: Int = 0): String {
        val sb = StringBuilder()
        when (type) {
            1 -> sb.append("QQ")
            2 -> sb.append("微信")
            3 -> sb.append("QQ群")
            4 -> sb.append("公众号")
            5 -> sb.append("电话")
            6 -> sb.append("钉钉")
        }
        if (type != 1) {
            sb.append(":")
            sb.append(contactNo)
        }
        return sb.toString()
    }

    /**
     * 按钮功能显示与状态
     * 6 报名
     */
    fun perfectWorkButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        val buttonStatus = mDetailClass.buttonStatus
        // The custom text is used only when status is "6" and the text is non-empty; every other
        // case is mapped from the status by the dictionary helper.
        if (mDetailClass.customizeApplyProcess != null && !TextUtils.isEmpty(mDetailClass.customizeApplyProcess.applyButtonText) && "6" == buttonStatus) {
            textView.text = mDetailClass.customizeApplyProcess.applyButtonText
        } else {
            ApplyDictUtil.setWorkDetailSignButtonStatus(mDetailClass.buttonStatus, textView)
        }
    }

    /**
     * 按钮功能显示与状态
     * 6 报名，9 待支付
     */
    fun classOnLineWorkButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        // A null status becomes "" so the comparisons and the fallback get a non-null value.
        val buttonStatus = mDetailClass.buttonStatus ?: ""
        if ("6" == buttonStatus) {
            val info = mDetailClass.jobFeeVO
            // rushStatus 0 uses btn1 and 1 uses btn2; any other value, or a null jobFeeVO, gives
            // "立即报名". Blank button text also falls back, so rushStatus 1 with btn2 "" shows
            // "立即报名".
            val btnText = when (info?.rushStatus) {
                0 -> info?.buttons?.btn1.takeIf { !(it.isNullOrEmpty()) }
                    ?: "立即报名"
                else -> {
                    if (info?.rushStatus == 1) {
                        info?.buttons?.btn2.takeIf { !(it.isNullOrEmpty()) }
                            ?: "立即报名"
                    } else {
                        "立即报名"
                    }
                }
            }
            textView.text = btnText
        } else if ("9" == buttonStatus) {
            // Status "9" is shown directly and never goes through the dictionary helper.
            textView.text = "待支付"
        } else {
            ApplyDictUtil.setWorkDetailSignButtonStatus(buttonStatus, textView)
        }
    }

    fun eduTrainWorkButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        val buttonStatus = mDetailClass.buttonStatus
        // The queue display needs status "7" and queueCount above 20. With queueCount 20 the call
        // falls through and ends at the dictionary helper.
        if ("7" == buttonStatus && mDetailClass.queueCount > 20) {
            ApplyDictUtil.setLineStatus(buttonStatus, textView, mDetailClass.queueCount)
        } else if (mDetailClass.customizeApplyProcess != null && !TextUtils.isEmpty(mDetailClass.customizeApplyProcess.applyButtonText) && "6" == buttonStatus) {
            textView.text = mDetailClass.customizeApplyProcess.applyButtonText
        } else if ("6" == buttonStatus) {
            // Status "6" without custom text shows baseInfo.btnText when both eduTrainEntity() and
            // its baseInfo exist, and "抢名额" otherwise.
            if (null != mDetailClass.eduTrainEntity() && null != mDetailClass.eduTrainEntity().baseInfo) textView.text = mDetailClass.eduTrainEntity().baseInfo.btnText else textView.text = "抢名额"
        } else {
            ApplyDictUtil.setWorkDetailSignButtonStatus(buttonStatus, textView)
        }
    }

    /**
     * 通用类按钮功能显示与状态
     * 6 报名，7 排队
     */
    fun commonWorkButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        val buttonStatus = mDetailClass.buttonStatus
        // Same as eduTrainWorkButtonStatus but without its own "6" branch, so status "6" without
        // custom text goes to the dictionary helper.
        if ("7" == buttonStatus && mDetailClass.queueCount > 20) {
            ApplyDictUtil.setLineStatus(buttonStatus, textView, mDetailClass.queueCount)
        } else if (mDetailClass.customizeApplyProcess != null && !TextUtils.isEmpty(mDetailClass.customizeApplyProcess.applyButtonText) && "6" == buttonStatus) {
            textView.text = mDetailClass.customizeApplyProcess.applyButtonText
        } else {
            ApplyDictUtil.setWorkDetailSignButtonStatus(buttonStatus, textView)
        }
    }

    /**
     * 志愿者类型按钮功能显示与状态
     * 6 报名
     */
    fun volunteerButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        val buttonStatus = mDetailClass.buttonStatus
        // Same rule as perfectWorkButtonStatus: custom text only for status "6", dictionary
        // otherwise.
        if (mDetailClass.customizeApplyProcess != null && !TextUtils.isEmpty(mDetailClass.customizeApplyProcess.applyButtonText) && "6" == buttonStatus) {
            textView.text = mDetailClass.customizeApplyProcess.applyButtonText
        } else {
            ApplyDictUtil.setWorkDetailSignButtonStatus(buttonStatus, textView)
        }
    }

    /**
     * 按钮功能显示与状态
     * 6 报名
     */
    fun famousWorkButtonStatus(mDetailClass: WorkDetailEntity, textView: TextView) {
        val buttonStatus = mDetailClass.buttonStatus
        // Same rule as volunteerButtonStatus and perfectWorkButtonStatus.
        if (mDetailClass.customizeApplyProcess != null && !TextUtils.isEmpty(mDetailClass.customizeApplyProcess.applyButtonText) && "6" == buttonStatus) {
            textView.text = mDetailClass.customizeApplyProcess.applyButtonText
        } else {
            ApplyDictUtil.setWorkDetailSignButtonStatus(buttonStatus, textView)
        }
    }

    fun isEdu(entity: WorkSecondClassEntity?): Boolean {
        // A null entity or null id gives false; only the seven listed ids give true.
        return when (entity?.classificationId) {
            // 教育类的分类 id
            10465, 10467, 10468,
            10469, 10470, 10471, 10472 -> true
            else -> false
        }
    }
}

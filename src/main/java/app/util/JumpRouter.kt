/*
 * Fills a Bundle or route extras and hands them to ArouterNavigator by route path. Registration
 * editing and chat use their own routes. The order, payment, apply-result and apply-failure pages
 * all go to "/main/flutter", with a "flutterUrl" extra naming the page and, where needed, a
 * "paramJson" string produced by Gson from an entity. Methods that take an entity return without
 * navigating when it is null. jump2Cheat shows a toast instead of navigating when the chat id is
 * empty.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import app.router.ArouterNavigator
import app.common.ext.toastShort
import com.google.gson.Gson
import com.obdatix.common.entity.ApplyPayInfoEntity
import com.obdatix.common.entity.ApplyResponseParam
import com.obdatix.common.entity.ApplyResultEntity
import com.obdatix.common.entity.ApplySuccessEntity
import com.obdatix.common.entity.WorkDetailEntity
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class JumpRouter {
    companion object {

        fun jump2Complete(
            activity: Activity?,
            entity: WorkDetailEntity?,
            applyResponse: ApplyResponseParam,
            isChat: Boolean
        ) {
            if (entity == null) return
            val bundle = Bundle()
            bundle.putSerializable("info", applyResponse)
            bundle.putSerializable("detail", entity)
            bundle.putBoolean("isChat", isChat)
            bundle.putBoolean("isMemberType", true)
            // Only needPicture equal to 1 gives true; 0 or any other value gives false.
            bundle.putBoolean("forceUploadPicture", entity.needPicture == 1)
            // Inside run, this is the bundle, so withBundle receives the extras built above, and
            // navigation is given the activity and 100.
            bundle.run {
                ArouterNavigator.newInstance("/jobs/register_edit")
                    .withBundle(this)
                    .navigation(activity, 100)
            }
        }

        fun jump2Cheat(
            context: Context?,
            chatId: String?,
            partJobId: Long,
            partJobApplyId: Long?
        ) {
            // TextUtils.isEmpty is true for both null and "", so either one leads to the toast
            // branch.
            if (!TextUtils.isEmpty(chatId)) {
                val chatInfo = ChatInfo()
                chatInfo.type = V2TIMConversation.V2TIM_C2C
                chatInfo.id = chatId
                ArouterNavigator.newInstance("/message/p2pMessage")
                    .withSerializable("chatInfo", chatInfo)
                    .withLong("partJobApplyId", partJobApplyId ?: 0L)
                    .withLong("partJobId", partJobId)
                    .navigation(context)
            } else {
                toastShort("缺失会话id,开启在线聊天失败")
            }
        }

        fun jumpToOrderPage(
            pageType: Int?,
            entity: WorkDetailEntity?,
            isNeedCompleteHelper: Boolean?,
            isNeedComputer: Boolean?
        ) {
            if (entity == null) return
            val bundle = Bundle()
            // A remainPayTime of zero or less opens the order page with only applyId. A positive
            // value opens the pay page with JSON params. For example, 0 gives apply_order and 120
            // gives apply_pay.
            if (entity.remainPayTime <= 0L) {
                bundle.putLong("applyId", entity.partJobApplyId)
                bundle.putString("flutterUrl", "partJob/apply_order")
            } else {
                bundle.putString("flutterUrl", "partJob/apply_pay")
                val entityParam = ApplyPayInfoEntity().apply {
                    applyId = entity.partJobApplyId
                    // A null pageType becomes 0, while needCompleteHelper and needComputer keep
                    // whatever nullable value was passed in.
                    this.pageType = pageType ?: 0
                    needCompleteInfo = entity.needPicture == 1
                    this.needCompleteHelper = isNeedCompleteHelper
                    // When extra is null, both WeChat fields stay null.
                    wechatLink = entity.extra?.wechatLink
                    wechatQrCode = entity.extra?.wechatIcon
                    this.needComputer = isNeedComputer
                }
                // The entity travels as a JSON string, not a Serializable, so the receiving page
                // must parse paramJson.
                bundle.putString("paramJson", Gson().toJson(entityParam))
            }

            ArouterNavigator.newInstance("/main/flutter")
                .withBundle(bundle)
                .navigation()
        }

        fun jumpToApplySuccessPage(
            pageType: Int?,
            entity: ApplySuccessEntity?,
            isNeedCompleteHelper: Boolean?,
            isNeedComputer: Boolean?
        ) {
            if (entity == null) return

            val bundle = Bundle()
            val entityParam = ApplyResultEntity().apply {
                this.pageType = pageType ?: 0
                // applyResult is always true on this path.
                applyResult = true
                needCompleteInfo = entity.needPicture == 1
                contactWay = entity.contactWay
                contactNo = entity.contactNo
                this.needCompleteHelper = isNeedCompleteHelper
                wechatLink = entity.wechatLink
                wechatQrCode = entity.jobWeChatIcon
                // The ids are converted to strings, so the JSON carries them as strings rather
                // than numbers.
                mainPartJobId = entity.partJobId.toString()
                mainPartJobApplyId = entity.partJobApplyId.toString()
                this.needComputer = isNeedComputer
            }
            bundle.putString("paramJson", Gson().toJson(entityParam))
            bundle.putString("flutterUrl", "partJob/apply_result")

            ArouterNavigator.newInstance("/main/flutter")
                .withBundle(bundle)
                .navigation()
        }

        fun jumpToApplyFailPage(
            partJobId: String?,
            failureMsg: String?,
            sexType: String?,
            educationType: String?,
            userAge: Int
        ) {
            // Only a non-empty sexType or educationType and a positive userAge are added, with the
            // age as a string. For example, an age of 0 is left out and 25 is sent as "25".
            // failureMsg and partJobId are put even when null.
            val bundle = Bundle().apply {
                putString("flutterUrl", "apply/applyFailure")
                putString("failureMsg", failureMsg)
                if (!TextUtils.isEmpty(sexType)) {
                    putString("sexType", sexType)
                }
                if (!TextUtils.isEmpty(educationType)) {
                    putString("educationType", educationType)
                }
                if (userAge > 0) {
                    putString("userAge", userAge.toString())
                }
                putString("partJobId", partJobId)
            }

            ArouterNavigator.newInstance("/main/flutter")
                .withBundle(bundle)
                .navigation()
        }
    }
}

/*
 * Bottom-sheet dialog that asks for a phone number or a WeChat ID and hands a checked value to its
 * owner. onViewCreated reads the contact type and the two IDs from the arguments, relabels the
 * title, hint and tips for that type, and wires the action button to the matching validator. A
 * validator reads the one EditText and either shows a toast and stops, or passes (type, accountId,
 * value, messageId) to clickCallback. The close button reports the type to closeCallback, hides
 * the keyboard and dismisses.
 */
package com.obdatix.customer.message.im.module.contact

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import analytics.click.EventTracker
import app.util.StringUtil2
import app.util.ToastUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obdatix.customer.message.R

/**
 * 手机号 微信号展示的弹窗
 */
class EditContactDialog : BottomSheetDialogFragment() {

    //输入校验通过后的回调
    var clickCallback: ((Int, String, String, String?) -> Unit)? = null
    //关闭弹窗时的回调
    var closeCallback: ((Int) -> Unit)? = null

    /**
     * Argument keys read in onViewCreated: the contact type is stored as an Int and the two IDs as
     * Strings.
     */
    companion object {
        const val EXTRA_CONTACT_TYPE = "CONTACT_TYPE"
        const val EXTRA_ACCOUNT_ID = "ACCOUNT_ID"
        const val EXTRA_MESSAGE_ID = "MESSAGE_ID"
    }

    //校验手机号后回调
    private fun performPhone(accountId: String, messageId: String?, type: Int) {
        val phoneNumber: String = requireView().findViewById<EditText>(R.id.editText).text.toString()

        // The raw text is checked without trimming, and on failure only the toast is shown and
        // clickCallback is not called.
        if (!StringUtil2.checkMobileNumber(phoneNumber)) {
            ToastUtil.showShortStr("请输入正确的手机号")
            return
        }
        // The dialog stays open after a valid entry, so closing it is left to the callback.
        clickCallback?.invoke(type, accountId, phoneNumber, messageId)
    }

    //校验微信号后回调
    private fun performWechat(accountId: String, messageId: String?, type: Int) {
        val wechat: String = requireView().findViewById<EditText>(R.id.editText).text.toString()
        //去除首部和尾部的空格
        val trimWechat = wechat.trim()

        // Chinese characters and blank input get the same toast; for example "  abc1 " trims to
        // "abc1" and passes, while "   " trims to empty and is rejected below.
        if (StringUtil2.isContainChinese(trimWechat)) {
            ToastUtil.showShortStr("微信号填写不能为空或者汉字")
            return
        }

        if (TextUtils.isEmpty(trimWechat)) {
            ToastUtil.showShortStr("微信号填写不能为空或者汉字")
            return
        }
        clickCallback?.invoke(type, accountId, trimWechat, messageId)
    }

    private fun renderForPhone() {
        requireView().findViewById<TextView>(R.id.title_tv)
                .text = "电话号码"

        requireView().findViewById<EditText>(R.id.editText)
                .hint = "输入电话号码"

        requireView().findViewById<TextView>(R.id.tips_tv)
                .text = "默认为下次发送电话号码，可在简历修改"
    }

    private fun renderForWechat() {
        requireView().findViewById<TextView>(R.id.title_tv)
                .text = "微信号码"

        requireView().findViewById<EditText>(R.id.editText)
                .hint = "输入微信号码，请勿输入微信昵称"

        requireView().findViewById<TextView>(R.id.tips_tv)
                .text = "默认为下次发送微信号，可在简历修改"
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoft(view: View) {
        //隐藏软键盘
        activity?.let {
            val imm: InputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the custom bottom-sheet theme; setStyle has to run before the dialog is built,
        // which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.contact_edit_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays 0 when there are no arguments, so the close button then reports 0, no text is
        // relabelled and the action button gets no listener.
        var contactType = 0
        arguments?.let {
            contactType = it.getInt(EXTRA_CONTACT_TYPE, 0)
            val accountId: String? = it.getString(EXTRA_ACCOUNT_ID)
            val messageId = it.getString(EXTRA_MESSAGE_ID)
            // Type 5 selects the phone form; every other value, including the default 0, selects
            // WeChat.
            if (contactType == 5) {
                renderForPhone()
            } else {
                renderForWechat()
            }
            requireView().findViewById<TextView>(R.id.action).setOnClickListener { v ->
                EventTracker.onClick(v)
                // With no account ID in the arguments, tapping the action button does nothing
                // beyond the click event.
                if (accountId != null) {
                    if (contactType == 5) {
                        performPhone(accountId, messageId, contactType)
                    } else {
                        performWechat(accountId, messageId, contactType)
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.close).setOnClickListener {
            EventTracker.onClick(it)
            closeCallback?.invoke(contactType)
            // The tapped close button supplies the window token used to hide the keyboard before
            // the sheet is dismissed.
            hideSoft(it)
            dismiss()
        }

    }
}

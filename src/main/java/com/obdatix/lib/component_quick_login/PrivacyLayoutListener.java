/*
 * Runs once, after the auth page's first global layout, to rework the SDK privacy row inside the
 * parent of view_root. It builds the hint image, lets the subclass restyle the background, and
 * installs the unchecked-login callback and the checkbox toggles. It then rewrites the agreement
 * text using the original click spans and unregisters itself.
 */
package com.obdatix.lib.component_quick_login;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtil;

public class PrivacyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AuthViewDelegate delegate;
    public final View rootView;
    public final View toCodeView;

    public PrivacyLayoutListener(AuthViewDelegate delegate, View rootView, View toCodeView) {
        this.delegate = delegate;
        this.rootView = rootView;
        this.toCodeView = toCodeView;
    }

    @Override
    public void onGlobalLayout() {
        final RelativeLayout rootLayout = (RelativeLayout) rootView.getParent();
        // Clearing the flag here makes isStartDraw false once the custom page has laid out.
        delegate.manager.onStartDraw = false;
        try {
            RelativeLayout protocolLayout = rootLayout.findViewById(R.id.authsdk_protocol_view);
            // The hint is 182x46 dp and anchored bottom-left, but it is not attached yet;
            // PrivacyTipAnimationListener adds it to rootLayout when needed.
            delegate.manager.tipView = new ImageView(protocolLayout.getContext());
            delegate.manager.tipView.setImageResource(R.drawable.privacy_tips_bg);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(protocolLayout.getContext(), 182), DensityUtil.dp2px(protocolLayout.getContext(), 46));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            delegate.manager.tipView.setLayoutParams(params);
            //自定义背景
            delegate.manager.handleBackGroundView(protocolLayout, rootLayout);
            delegate.manager.setOnLoginClick(new PrivacyLoginCallback(this, rootLayout, protocolLayout));
            // 点击协议栏切换复选框
            protocolLayout.setOnClickListener(new ProtocolRowClickListener(this, protocolLayout));
            // 点击协议文字切换复选框
            protocolLayout.getChildAt(1).setOnClickListener(new ProtocolCheckClickListener(this, protocolLayout));
            TextView privacyText = (TextView) protocolLayout.getChildAt(1);
            privacyText.setIncludeFontPadding(false);
            privacyText.setGravity(Gravity.START);
            privacyText.setTextSize(10f);
            SpannableString privacy = (SpannableString) privacyText.getText();
            // Takes the text between the first 《 and 》: "A《B》C" becomes "A#B#C", and split index 1
            // is "B".
            String dy = privacy.toString().replace("《", "#").replace("》", "#").split("#")[1];
            SpannableString spannableString = new SpannableString("已阅读并同意 用户协议 和 隐私协议 以及 《" + dy + "》");
            ClickableSpan[] spans = privacy.getSpans(0, privacy.length(), ClickableSpan.class);
            // Offsets follow the fixed string: 7 to 11 is 用户协议, 14 to 18 is 隐私协议, and 22 to the
            // end is 《dy》. The first three ClickableSpans of the old text are attached to these in
            // order.
            spannableString.setSpan(spans[0], 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(spans[1], 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(spans[2], 22, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyText.setText(spannableString);
            //设置宽度
            RelativeLayout.LayoutParams paramPrivacy = (RelativeLayout.LayoutParams) privacyText.getLayoutParams();
            paramPrivacy.width = ViewGroup.LayoutParams.MATCH_PARENT;
            privacyText.setLayoutParams(paramPrivacy);
        } catch (Exception e) {
        }

        // Removal sits outside the try, so the listener runs only once even when the row lacks the
        // expected children or spans and the rewrite is abandoned.
        toCodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}

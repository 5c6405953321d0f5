/*
 * Builds a QR code dialog in code and fills it on each call from a string that is either an image
 * address or a plain WeChat id. The constructor stacks a title, a fixed 180 dp square image, a
 * hint text and a green button, and registers a dismiss listener. setQrCodeAndShow then picks the
 * texts and image visibility, sets the button's action, records an exposure trace and shows the
 * dialog. The callback field is read on each dismiss, so it can be set at any time before the
 * dialog closes.
 */
package com.obdatix.customer.jobs.job.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.dataengine.bean.TraceData;

import app.ad.feed2.ApplyDictUtil;
import app.imageloader.ImageLoaderProvider;
import app.trace.util.TrackingHelper;

/**
 * Shows how to reach the employer on WeChat after applying: the employer's QR code picture, or
 * its WeChat id to copy (type 1), or the follow-service hint when there is no code (type 2). The
 * callback hears when the dialog closes.
 */
public class WechatQrCodeDialog extends Dialog {

    public static final int TYPE_EMPLOYER = 1;
    public static final int TYPE_FOLLOW_SERVICE = 2;

    private final TextView titleView;
    private final ImageView qrView;
    private final TextView codeView;
    private final TextView buttonView;
    private Callback callback;

    public WechatQrCodeDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (20 * density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        titleView.setTextColor(Color.parseColor("#FF172238"));
        root.addView(titleView);
        qrView = new ImageView(context);
        // At density 3 the square is 540 px per side, with a 30 px gap above it (pad 60 / 2).
        int qrSize = (int) (180 * density);
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(qrSize, qrSize);
        qrParams.topMargin = pad / 2;
        root.addView(qrView, qrParams);
        codeView = new TextView(context);
        codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        codeView.setTextColor(Color.parseColor("#FF545F71"));
        codeView.setPadding(0, pad / 2, 0, 0);
        root.addView(codeView);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setBackgroundColor(Color.parseColor("#FF00C583"));
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density));
        buttonParams.topMargin = pad;
        root.addView(buttonView, buttonParams);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Fires on every close, whether from the button, the back key or an outside tap, because
        // cancelling a dialog also dismisses it.
        setOnDismissListener(d -> {
            if (callback != null) {
                callback.onDismiss();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Fills the dialog and shows it.
     *
     * @param qrCode the QR code picture's address, or a WeChat id to copy
     * @param workId the job, for the trace
     * @param type   {@link #TYPE_EMPLOYER} or {@link #TYPE_FOLLOW_SERVICE}
     */
    public void setQrCodeAndShow(final String qrCode, long workId, int type) {
        boolean picture = !TextUtils.isEmpty(qrCode) && (qrCode.startsWith("http://") || qrCode.startsWith("https://"));
        // Any type other than 2 takes the employer branch, not only 1.
        if (type == TYPE_FOLLOW_SERVICE) {
            titleView.setText("关注服务号");
            codeView.setText("关注后可及时收到录取通知");
        } else {
            titleView.setText("添加商家微信");
            // Example: "wx_abc" gives the id text, while an address or an empty string gives the
            // long-press hint.
            codeView.setText(picture || TextUtils.isEmpty(qrCode) ? "长按识别二维码添加商家" : "商家微信号：" + qrCode);
        }
        if (picture) {
            qrView.setVisibility(ImageView.VISIBLE);
            ImageLoaderProvider.getLoader().displayImage(qrView, qrCode);
        } else {
            qrView.setVisibility(ImageView.GONE);
        }
        // copy is true only for a non-empty string that is not an address, so an empty code shows
        // the plain acknowledge button.
        boolean copy = !picture && !TextUtils.isEmpty(qrCode);
        buttonView.setText(copy ? "复制微信号" : "我知道了");
        buttonView.setOnClickListener(v -> {
            if (copy) {
                ApplyDictUtil.CopyToClipboard(getContext(), qrCode);
            }
            dismiss();
        });
        // Records the exposure before show, with the type as the third value, once per call;
        // calling twice traces twice.
        TraceData traceData = new TraceData(1101L, 1001L, (long) type);
        traceData.partJobId = workId;
        traceData.businessId = workId;
        TrackingHelper.traceExposureEvent(traceData);
        show();
    }

    /** Told when the dialog closes. */
    public interface Callback {
        void onDismiss();
    }
}

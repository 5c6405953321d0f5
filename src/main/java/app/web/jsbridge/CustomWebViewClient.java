/*
 * Routes navigation inside a bridge web view. Phone, WeChat pay, Alipay and QQ links are handed to
 * the listener or to other apps. Other URLs are escaped and offered to the bridge base class, and
 * otherwise load normally. On loads the bridge does not claim, FLAG_SECURE on the activity window
 * is switched on or off depending on whether the target is a verification page. Page start and
 * finish are forwarded to an optional PageListener, set after construction through setListener.
 * SSL errors cancel the load and show an explanatory dialog.
 */
package app.web.jsbridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.obdatix.common.util.AppUtil;

import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.log.LogUtils;
import analytics.click.EventTracker;

/**
 * @Description 处理url
 */

public class CustomWebViewClient extends BridgeWebViewClient {
    public static final String TAG = CustomWebViewClient.class.getSimpleName();

    public Activity activity;
    public WebView webView;
    /**
     * 进入验证页面时开启防截屏（FLAG_SECURE）并置为 false，
     * 离开验证页面时清除防截屏并恢复为 true
     */
    public boolean flagSecure = true;
    /**
     * May stay null; every callback site checks for null before calling it.
     */
    public PageListener listener;

    public CustomWebViewClient(BridgeWebView view, Activity activity) {
        super(view);
        this.webView = view;
        this.activity = activity;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The tel: link is consumed even when no listener is set, so the web view never tries to
        // load it.
        if (url.startsWith("tel:")) {
            if (listener != null) {
                listener.onCallPhone(url);
            }
            return true;
        } else if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            // If no app can handle the Alipay intent, startActivity throws and the unescaped URL
            // is passed to the bridge base handler instead.
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                return true;
            } catch (Exception e) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        } else if (url.startsWith("mqqwpa")) {
            // When QQ is missing, only a toast is shown, but the link is still consumed by
            // returning true.
            if (AppUtil.isQQClientAvailable(activity)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } else {
                ToastUtil.showLongStr("客官，请先QQ哦~");
            }
            view.canGoBack();
            return true;
        }
        //特殊字符处理，避免异常
        String temp = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        // Escapes plus signs so the bridge does not decode them as spaces, for example "a+b"
        // becomes "a%2Bb"; the verification check below still uses the unescaped url.
        String url2 = temp.replaceAll("\\+", "%2B");
        // Bridge messages (yy://) are no navigation, so they leave the screenshot flag as it is.
        if (super.shouldOverrideUrlLoading(view, url2)) {
            return true;
        }
        try {
            final Window window = activity.getWindow();
            if (window != null) {
                boolean isVerifyPage = this.isVerifyUrl(url);
                // flagSecure is true while the window flag is off, so the flag changes only on a
                // transition. Entering a verification page sets it once; a second verification
                // page does nothing; the next other page clears it.
                if (flagSecure && isVerifyPage) {
                    flagSecure = false;
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                } else if (!isVerifyPage && !flagSecure) {
                    flagSecure = true;
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        } catch (Exception e) {
        }
        // Returning false lets the WebView load the original, unescaped url itself.
        return false;
    }

    /**
     * 是否为验证页面
     *
     * @param url
     * @return
     */
    private boolean isVerifyUrl(String url) {
        // This is a suffix match, so a verification path followed by a query or fragment, such as
        // "app/qtsVerify?x=1", is not treated as a verification page.
        return url.endsWith("app/redPackAccount/qtsVerify")
                || url.endsWith("app/qtsVerify")
                || url.endsWith("app/salaryCard/addBankCard")
                || url.endsWith("app/redPackAccount/salaryCard/addBankCard");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (listener != null) {
            listener.onPageStart(view, url, favicon);
        }
        LogUtils.d(TAG, "--->onPageStarted \nUrl=" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The title is read from the stored webView field rather than the view parameter. Both
        // listener calls are skipped when the title is empty, so onPageFinish fires only for
        // titled pages.
        if (!StringUtil.isEmpty(webView.getTitle()) && listener != null) {
            listener.setNTitle(webView.getTitle());
            listener.onPageFinish();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtils.d(TAG, "--->onPageStarted \nfailingUrl=" + failingUrl + "\nerrorCode=" + errorCode + "\ndescription=" + description);
    }

    /**
     * SSL 证书错误时取消加载，弹窗只告知原因
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The load is cancelled before the dialog is built, so it stays aborted whether or not the
        // dialog is ever shown or dismissed.
        handler.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String message = "SSL证书错误。";
        // Any other error code keeps the generic default message.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = "证书颁发机构不受信任，";
                break;
            case SslError.SSL_EXPIRED:
                message = "证书已过期，";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "证书主机名称不匹配，";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "证书尚未生效，";
                break;
            case SslError.SSL_DATE_INVALID:
                message = "证书的日期无效，";
                break;
        }
        builder.setTitle("SSL证书错误");
        builder.setMessage(message);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventTracker.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // The dialog is only shown while the activity is still alive, which avoids showing a
        // window for an activity that is finishing or destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }


    public interface PageListener {
        /**
         * Receives the whole "tel:" URL, prefix included, not just the number.
         */
        void onCallPhone(String phoneNum);

        void onPageStart(WebView view, String url, Bitmap favicon);

        void setNTitle(String title);

        void onPageFinish();
    }
}

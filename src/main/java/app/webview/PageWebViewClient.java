/*
 * Drives a bridge-enabled WebView page. It forwards page start, page finish and the page title to
 * an optional listener, cancels loads with certificate errors and shows a dialog naming the error.
 * Phone, payment and some app-scheme links are routed out of the WebView. Other links are
 * re-escaped and offered to the base bridge client first. Those it does not consume load in the
 * WebView, and screenshot protection is switched on or off depending on whether the target url
 * ends in one of four verification or bank-card paths. secureFlagOn holds the current state, so
 * the window flags change only on transitions.
 */
package app.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import analytics.click.EventTracker;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import app.bridge.BaseWebViewClient;

/**
 * 页面WebViewClient
 */
public class PageWebViewClient extends BaseWebViewClient {

    /**
     * Callbacks to the hosting screen; every call to it is skipped while no listener is set.
     */
    public interface PageListener {
        void onPageFinish();

        void onPageStart(WebView view, String url, Bitmap favicon);

        void onCallPhone(String url);

        void setNTitle(String title);
    }

    public static final String TAG = PageWebViewClient.class.getSimpleName();
    public WebView webView;
    public Activity activity;
    public PageListener listener;
    /**
     * True means this class has not set FLAG_SECURE, so the screen can be captured; it turns false
     * when a sensitive page is entered.
     */
    public boolean secureFlagOn = true;//当需要不允许截屏时 该值会变为FLASE

    public PageWebViewClient(BridgeWebView webView, Activity mActivity) {
        super(webView);
        this.webView = webView;
        this.activity = mActivity;
    }

    private boolean isSensitivePage(String url) {
        // Matching is by suffix, so anything after the path blocks a match, e.g.
        // ".../app/qtsVerify?x=1" is not treated as sensitive.
        return url.endsWith("app/redPackAccount/qtsVerify") || url.endsWith("app/qtsVerify") ||
                url.endsWith("app/salaryCard/addBankCard") || url.endsWith("app/redPackAccount/salaryCard/addBankCard");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        //判断是否有标题，如果有使用页面title
        if (!TextUtils.isEmpty(webView.getTitle()) && listener != null) {
            // The listener hears nothing when the title is empty, which means a page without a
            // title gets neither setNTitle nor onPageFinish.
            listener.setNTitle(webView.getTitle());
            listener.onPageFinish();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (listener != null) {
            listener.onPageStart(view, url, favicon);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler handler,
                                   SslError error) {
        // The load is cancelled before the dialog is built. The dialog only informs the user,
        // since its single button just closes it.
        handler.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String message;
        // The text is chosen from the primary error, and any other code falls to the generic text,
        // e.g. SSL_EXPIRED picks the expired-certificate message.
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
            default:
                message = "SSL证书错误。";
                break;
        }
        builder.setTitle("SSL证书错误");
        builder.setMessage(message);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The click is reported to EventTracker before the dialog closes.
                        EventTracker.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
        final Dialog dialog = builder.create();
        // Showing a dialog on the window of a finishing or destroyed activity can throw, so the
        // dialog is dropped in that case.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog.show();
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading the tel: url itself after the listener is
        // told about it.
        if (url.startsWith("tel:")) {
            if (listener != null) {
                listener.onCallPhone(url);
            }
            return true;
        } else if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {

            }

            return true;
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        } else if (url.startsWith("taobao:")) {
            return true;
        } else if (url.startsWith("fleamarket://")) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Throwable e) {
            }
            return true;
        } else if (url.startsWith("weixin://")) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Throwable e) {
            }
            return true;
        } else {
            // Escapes each % not followed by two hex digits, e.g. "50%off" becomes "50%25off"
            // while "%20" stays, and turns + into %2B, so both stay literal when the string is
            // percent-decoded.
            String tempUrl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            tempUrl = tempUrl.replaceAll("\\+", "%2B");
            // Bridge messages (yy://) are no navigation, so they leave the screenshot flag as it is.
            if (super.shouldOverrideUrlLoading(view, tempUrl)) {
                return true;
            }
            // A non-sensitive url reached while protected clears FLAG_SECURE.
            // Sensitive-to-sensitive and plain-to-plain moves change nothing. Any exception is
            // swallowed so the navigation still goes ahead.
            try {
                Window window = activity.getWindow();
                if (window != null) {
                    // The check uses the url being navigated to, not the page currently shown,
                    // so the flag follows the page the navigation leads to.
                    boolean isSensitivePage = isSensitivePage(url);
                    if (secureFlagOn && isSensitivePage) {
                        secureFlagOn = false;
                        //不能截屏
                        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                    } else if (!isSensitivePage && !secureFlagOn) {
                        secureFlagOn = true;
                        //能截屏
                        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                }
            } catch (Exception e) {

            }

            // Returning false lets the WebView load the original url, not tempUrl.
            return false;
        }

    }
}

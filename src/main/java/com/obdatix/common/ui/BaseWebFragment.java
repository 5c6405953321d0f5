/*
 * Hosts a web page inside a fragment with a native title bar, a JavaScript bridge, file, photo and
 * video upload, full-screen video and login or payment-account authorisation flows. onCreateView
 * captures the activity and installs the permission-result hook, onViewCreated calls initView,
 * which reads the route arguments, builds the web view and calls initWebSettings, which in turn
 * calls setupWebView to install the chrome client, the page client and every bridge subscriber;
 * onResume then loads the URL. The page's pending requests live in shared fields: uploadMessage or
 * uploadMessageAboveL until onActivityResult or a permission result answers them, and
 * loginCallback or authCallback until the native flow ends. contentView and context must be set
 * before initView runs, and the bridge is wired before onResume loads the page.
 */
package com.obdatix.common.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.R;
import com.obdatix.common.component.dialog.PermissionDenyDialog;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.jsbridge.QtsWebView;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.jsbridge.bean.DeviceIdBean;
import com.obdatix.jsbridge.bean.DisplayHeadBean;
import com.obdatix.jsbridge.bean.DownloadBean;
import com.obdatix.jsbridge.bean.JumpBean;
import com.obdatix.jsbridge.bean.NativeTitleBean;
import com.obdatix.jsbridge.bean.PayAuthBean;
import com.obdatix.jsbridge.bean.RefreshBean;
import com.obdatix.jsbridge.bean.ShareBean;
import com.obdatix.jsbridge.bean.SingleShareBean;
import com.obdatix.jsbridge.calljs.CallJsLifeCycleChanged;
import com.obdatix.jsbridge.handlerImpl.CopyToClipBoardSubscribe;
import com.obdatix.jsbridge.handlerImpl.JumpToBrowserSubscribe;
import com.obdatix.jsbridge.handlerImpl.LaunchAppSubscribe;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.share.entity.ShareType;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.AppConfig;
import app.api2.AuthApi;
import app.main.common.popup.ThirdTrackPopup;
import com.app.common.share.ShareManager;
import app.share.ShareParams;
import app.util.ActivityLauncher;
import app.util.BitmapUtil;
import app.util.BroadcastUtil;
import app.util.CameraUtil;
import app.util.ClipboardUtil;
import app.util.DensityUtil;
import app.util.LoginUtil;
import app.util.PermissionHelper;
import app.util.ShareUtil;
import app.util.StringUtil;
import app.util.StringUtil2;
import app.util.ToastUtil;
import com.app.common.util.auth.AlipayResult;
import com.app.common.util.auth.AuthUtil;
import app.util.log.LogUtils;
import app.main.common.util.record.StepRecorder;
import app.main.common.util.system.AppInfo;
import app.client.common.util.push.NotificationHelper;
import app.web.jsbridge.JsBridgeHandlers;
import app.web.jsbridge.JsDispatchHandler;
import app.web.jsbridge.JsMessageHandler;
import app.main.common.web.QtsWebViewClient;
import app.jsbridge.JsBridgeInjector;
import com.app.bridge.subscribe.AlipayAuthSubscribe;
import com.app.bridge.subscribe.CommonJumpSubscribe;
import com.app.bridge.subscribe.ContactServiceSubscribe;
import app.handler.DeviceNoHandler;
import app.handler.DownloadHandler;
import com.app.bridge.subscribe.GetStartEventSubscribe;
import app.handler.JumpSubscribe;
import com.app.bridge.subscribe.LoginSubscribe;
import app.handler.NativeTitleSubscribe;
import app.handler.NativeTitleSubscribeBase;
import app.handler.NotifyCallbackSubscribe;
import app.main.bridge.handler.PhoneCallSubscribe;
import app.handler.RefreshSubscribe;
import app.handler.ShareBtnSubscribe;
import app.handler.ShareSubscribe;
import com.app.bridge.subscribe.SingleShareSubscribe;
import app.handler.SomeSubscribe;
import app.handler.StartEventSubscribe;
import app.main.bridge.handler.TitleDisplaySubscribe;
import com.app.bridge.subscribe.UserInfoSubscribe;
import com.app.bridge.subscribe.WebViewSubscribe;
import app.main.bridge.handler.WechatAuthSubscribe;
import app.net.ApiFactory;
import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;
import app.util2.permission.PermissionCallback2;
import app.router.ArouterNavigator;
import app.main.lib.router.core.param.RouteParamParser;
import app.main.ui.widget.dialog.select.SelectView;
import analytics.click.EventTracker;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import kotlin.jvm.functions.Function3;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic over the presenter type so subclasses can supply their own; it listens for page start
 * and finish through QtsWebViewClient.PageListener and handles the title-bar buttons itself
 * through View.OnClickListener.
 */
public class BaseWebFragment<T extends IPresenter> extends AbsFragment<T> implements BaseView<T>, QtsWebViewClient.PageListener, View.OnClickListener {

    /**
     * The four request codes are distinct, so onActivityResult can route on them; camera
     * permission uses the separate request code 104.
     */
    public static final int REQUEST_CHOOSE_FILE = 1;
    public static final int REQUEST_TAKE_PHOTO = 0x02;
    public static final int REQUEST_LOGIN = 3;
    public static final int REQUEST_VIDEO_CAPTURE = 4;
    /**
     * -1 by -1 is MATCH_PARENT in both directions; this one shared instance is reused each time a
     * full-screen video view is added to its holder.
     */
    public static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(-1, -1);
    /**
     * When true, the back button and any key press finish the activity instead of stepping back
     * through web history; onPageStart sets it back to false for every new page.
     */
    public boolean closeOnBack = false;
    public String from = "";
    /**
     * Set from the page through RefreshSubscribe and never cleared here, so once true every later
     * onResume reloads the page.
     */
    public boolean needRefresh = false;
    /**
     * The host activity, captured in onCreateView; dialogs, window flags, finish() and every
     * runOnUiThread call go through it, so it must be set before initView.
     */
    public Activity context;
    public View contentView;
    public ImageView backButton;
    /**
     * Passed to ShareUtil.showShare; handleShare overwrites it on every share-button message from
     * the page.
     */
    public boolean showCopyUrl = true;
    public ImageView shareButton;
    public ImageView closeButton;
    public TextView rightTextView;
    public TextView titleView;
    public QtsWebView webView;
    public ProgressBar progressBar;
    /**
     * Single-Uri callback used by the legacy openFileChooser hooks on pre-Lollipop devices; it is
     * answered once in onActivityResult and then set to null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Array callback from onShowFileChooser; every path answers it once and then sets it to null,
     * and a new chooser request first cancels any one still pending.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    public View titleLayout;
    public LinearLayout webViewContainer;
    /**
     * url comes only from the arguments, while shareLink is set only by the page; share() falls
     * back to url when shareLink is empty. A non-empty htmlContent takes priority over url when
     * the page is loaded.
     */
    public String url, shareTitle, shareContent, shareLink, shareImage, htmlContent;
    public boolean isAd;
    public boolean isFromPrivacy;
    /**
     * Set when initView starts; onPageFinish measures from it.
     */
    public long startTime;
    /**
     * File the camera app writes to; the take-photo result compresses the image back into this
     * same file.
     */
    public File photoFile;
    public JsBridgeInjector jsBridge;
    /**
     * Set when a WeChat login starts, so the next onResume dismisses the loading dialog left up
     * while the user was in the other app.
     */
    public boolean authLoading = false;
    /**
     * Pending bridge callbacks: authCallback waits for an account authorisation result and
     * loginCallback for the login screen's result in onActivityResult.
     */
    public CallBackFunction authCallback;
    public CallBackFunction loginCallback;
    public PermissionDenyDialog permissionDenyDialog;
    public LinearLayout rootView;
    public ThirdTrackPopup thirdTrackPopup;
    public StepRecorder stepRecorder;

    /**
     * The bundle becomes the fragment arguments that initView reads for the URL, share fields and
     * display flags.
     */
    public static BaseWebFragment newInstance(Bundle bundle) {
        BaseWebFragment f = new BaseWebFragment();
        f.setArguments(bundle);
        return f;
    }


    /**
     * Its result hook is installed in onCreateView, and onRequestPermissionsResult hands it every
     * result first.
     */
    public PermissionComplianceManager permissionManager = new PermissionComplianceManager();

    /**
     * Asks for CAMERA with request code 104, which the hook installed in onCreateView matches to
     * start the camera or cancel the pending upload.
     */
    private void requestCameraPermissionNow() {

        permissionManager.requestPermissions(context, PermissionComplianceManager.Companion.getCODE_WEB(), Manifest.permission.CAMERA, "为给您提供图片反馈功能，我们需要使用您的摄像功能，请开启相应权限", 104);

    }

    /**
     * Checks the permission under the web permission group shared with permissionManager, not
     * directly with the system.
     */
    private boolean checkPermission(String permission) {
        return PermissionHelper.instance.isPermissionGranted(getContext(), PermissionComplianceManager.Companion.getCODE_WEB(), permission);
    }


    /**
     * 支付宝授权结果回调
     */
    @SuppressLint("HandlerLeak")
    public Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Receives the authorisation result posted by AuthUtil.alipayAuth; only what == 2 is
            // handled, and msg.obj is then cast to a String map. The handler is bound to the
            // looper of the thread that constructs the fragment.
            switch (msg.what) {
                case 2:
                    ResponseMessage responseMessage = new ResponseMessage();
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj, true);
                    LogUtils.ui(JSON.toJSONString(payResult));
                    // Success needs both resultStatus "9000" and resultCode "200"; any other pair
                    // reports code 1 to the page.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000") && TextUtils.equals(payResult.getResultCode(), "200")) {
                        /**
                         * 授权成功
                         * 从result中提取user_id字段存储到本地
                         * */
                        String result = payResult.getResult();
                        // The result string is a list of key=value pairs joined by '&'; for
                        // "a=1&user_id=42" the loop ends with user_id "42".
                        String user_id = "";
                        String[] resultArray;
                        if (!TextUtils.isEmpty(result)) {
                            String[] items = result.split("&");
                            for (String item : items) {
                                resultArray = item.split("=");
                                // Only pairs that split into exactly two parts count, so
                                // "user_id=" (trailing empty part dropped, length 1) and
                                // "user_id=a=b" (length 3) are skipped; if the key repeats, the
                                // last one wins.
                                if (resultArray != null && resultArray.length == 2 && "user_id".equals(resultArray[0])) {
                                    user_id = resultArray[1];
                                }
                            }
                        }
                        // A success status without a user_id is still reported as failure; a found
                        // id is saved locally before the page is told.
                        if (!TextUtils.isEmpty(user_id)) {
                            SPUtil.setAlipayAuthUserId(context, user_id);
                            responseMessage.setCode(0);
                            responseMessage.setMsg("授权成功");
                            responseMessage.setData(user_id);
                        } else {
                            responseMessage.setCode(1);
                            responseMessage.setMsg("授权失败");
                        }
                    } else {
                        responseMessage.setCode(1);
                        responseMessage.setMsg("授权失败");
                    }
                    // With no pending callback the result is dropped, though a found user id has
                    // already been saved.
                    if (authCallback != null) {
                        authCallback.onCallBack(ClipboardUtil.GsonString(responseMessage));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Appended to the WebView's default user agent in initWebSettings.
     */
    public String getAppUserAgent() {
        return AppInfo.userAgent;
    }

    /**
     * The string is parsed as the whole URI, so it must already carry its scheme, as in "tel:123";
     * ACTION_DIAL only opens the dialer with the number filled in and places no call.
     */
    public void call(String tel) {
        Uri uri = Uri.parse(tel);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * Called from onViewCreated after onCreateView has set context and contentView; the arguments
     * must be read before initWebSettings, which chooses between htmlContent and url.
     */
    public void initView() {
        startTime = System.currentTimeMillis();
        titleLayout = (View) contentView.findViewById(R.id.layTitle);
        backButton = (ImageView) contentView.findViewById(R.id.ivBack);
        shareButton = (ImageView) contentView.findViewById(R.id.ivShare);
        rightTextView = (TextView) contentView.findViewById(R.id.tvRight);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        closeButton = (ImageView) contentView.findViewById(R.id.ivClose);
        progressBar = (ProgressBar) contentView.findViewById(R.id.web_progress_bar);
        webViewContainer = contentView.findViewById(R.id.ll_webview_container);
        rootView = contentView.findViewById(R.id.root_view);
        // The web view is built in code and the container is emptied first, so running this again
        // on the reused contentView never stacks two web views.
        webView = new QtsWebView(context);
        // Every new picture the web view draws reports an "onPageFinish" step, so this can fire
        // many times per page in addition to onPageFinish.
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView webView, Picture picture) {
                pageTracker.recordStep("onPageFinish").report();
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
            webViewContainer.addView(webView, params);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // URL keys are tried in order prdUrl, targetUrl, url and the first non-null one wins;
            // with only targetUrl and url present, targetUrl is used.
            url = RouteParamParser.parse(arguments, "prdUrl", null);
            if (url == null) {
                url = RouteParamParser.parse(arguments, "targetUrl", null);
            }
            if (url == null) {
                url = RouteParamParser.parse(arguments, "url", null);
            }
            // shareTitle defaults to null while the other share fields default to an empty string,
            // which StringUtil.isEmpty checks rely on later.
            shareTitle = RouteParamParser.parse(arguments, "shareTitle", null);
            isAd = RouteParamParser.parse(arguments, "isAd", false);

            shareContent = RouteParamParser.parse(arguments, "shareContent", "");
            shareImage = RouteParamParser.parse(arguments, "shareImage", "");
            from = RouteParamParser.parse(arguments, "from", "");

            htmlContent = RouteParamParser.parse(arguments, "content", "");
            isFromPrivacy = RouteParamParser.parse(arguments, "isFromPrivacy", false);

            // When opened from a push, the notification is posted again through
            // NotificationHelper.
            PushMessageBean messageBean = (PushMessageBean) arguments.getSerializable("PushMessageBean");
            if (messageBean != null) {
                sendPushNotification(messageBean);
            }

            // Clears the company-pay notify flag and broadcasts HOMEUPUI so other screens can
            // update.
            boolean isShowHomePagePop = RouteParamParser.parse(arguments, "isShowHomePagePop", false);
            if (isShowHomePagePop) {
                SPUtil.setCompanyPayNotify(context, false);
                BroadcastUtil.sendBroad(context, "HOMEUPUI", null);
            }
        }

        // "visible" defaults to true, so the title bar is hidden only when the arguments
        // explicitly pass false.
        if (arguments != null && !RouteParamParser.parse(arguments, "visible", true)) {
            setTitleLayoutVisibility(View.GONE);
        }

        // The share button appears at start only if the arguments supplied share text; share()
        // also does nothing without it.
        if (!StringUtil.isEmpty(shareContent)) {
            showShareAndRight();
        }
        initWebSettings();
        shareButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Step recording runs only for the two configured page URLs. url can be non-null only when
        // arguments existed, so getArguments() is non-null here; recording ends in onDestroy.
        if (url != null && (url.equals(AppConfig.pageUrlA) || url.equals(AppConfig.pageUrlB))) {
            stepRecorder = new StepRecorder(getArguments().getString("currentId"));
            stepRecorder.startRecord();
        }
    }

    private void setTitleLayoutVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    @Override
    public void setNTitle(@Nullable String ntitleStr) {
        setTitle(ntitleStr);
    }

    /**
     * Null or empty titles are ignored and the current title stays; otherwise every occurrence of
     * a fixed phrase is replaced with the app_name string before display.
     */
    public void setTitle(@Nullable String headTitle) {
        if (!TextUtils.isEmpty(headTitle)) {
            headTitle = headTitle.replace("示例平台", getString(R.string.app_name));
            titleView.setText(headTitle);
        }
    }

    /**
     * Replaces the fragment-wide click listener installed on this view in initView, so taps go
     * only to the given listener.
     */
    private void setRightText(String rightTextStr, View.OnClickListener listener) {
        rightTextView.setText(rightTextStr);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(listener);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightVisible(int visibly) {
        rightTextView.setVisibility(visibly);
    }

    /**
     * Forwards the number unchanged, so it needs the same scheme prefix that call() expects.
     */
    @Override
    public void onCallPhone(String phoneNum) {
        call(phoneNum);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only the first time; later calls return the same view, which is
        // why initView clears the web view container before adding a new web view.
        context = getActivity();
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.common_activity_base_web, container, false);
        }
        // Claims only request code 104 by returning true; any other code returns false, and
        // onRequestPermissionsResult then passes it to super.
        permissionManager.setOnRequestPermissionsResult(new Function3<Integer, String[], int[], Boolean>() {
            @Override
            public Boolean invoke(Integer requestCode, String[] permissions, int[] grantResults) {

                boolean result = false;
                if (requestCode == 104) {
                    result = true;
                    // Only CAMERA was requested under 104, so the first entry is its result; a
                    // grant starts the camera with REQUEST_TAKE_PHOTO, whose result comes back
                    // through onActivityResult.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        photoFile = CameraUtil.takePhoto(context, REQUEST_TAKE_PHOTO);

                    } else {
                        // A refusal cancels the pending upload with null, so the page's file input
                        // is not left waiting.
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;
                        }
                    }
                }
                return result;
            }
        });
        return contentView;
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        initView();
    }

    /**
     * Routes each result to the pending upload callback, the pending login callback or the video
     * callback according to the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_FILE) {
            // Lollipop and later answer the array callback; older devices answer the single-Uri
            // callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (uploadMessageAboveL == null) {
                    return;
                }
                // When the user cancels, parseResult gives null; results.length then throws and
                // the catch block passes that null on, which tells the page nothing was chosen.
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                //获取返回值
                try {
                    Uri[] uriNew = new Uri[results.length];
                    int i = 0;
                    for (Uri uri : results) {
                        // Each picked image is compressed into a new image file and that file's
                        // URI takes its slot; if compression returns null the original URI stays,
                        // so the array keeps the order and length of the user's choice.
                        Bitmap uploadBitmap = BitmapUtil.compressPhoto(context, uri, 3000, 4000, 5000);
                        if (uploadBitmap != null) {
                            File file = CameraUtil.getImageFile(context);
                            CameraUtil.saveBitmapFile(uploadBitmap, file);
                            uriNew[i] = Uri.fromFile(file);
                        } else {
                            uriNew[i] = uri;
                        }
                        i++;
                    }
                    uploadMessageAboveL.onReceiveValue(uriNew);
                    uploadMessageAboveL = null;
                } catch (Exception e) {
                    uploadMessageAboveL.onReceiveValue(results);//压缩图片错误时回调原图
                    uploadMessageAboveL = null;
                }
            } else {
                if (uploadMessage == null) {
                    return;
                }
                Uri uri = null;
                // Only an OK result with data gives a URI; otherwise null is sent, which reports
                // no file.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // The photo counts only if the camera returned OK and the file exists; compression
            // overwrites the same file, and if it fails the uncompressed photo is sent.
            if (photoFile != null && photoFile.exists() && resultCode == Activity.RESULT_OK) {
                Uri uri = Uri.fromFile(photoFile);
                try {
                    Bitmap photoBitmap = BitmapUtil.compressPhoto(context, uri, 3000, 4000, 5000);
                    if (photoBitmap != null) {
                        CameraUtil.saveBitmapFile(photoBitmap, photoFile);
                        uri = Uri.fromFile(photoFile);
                    }
                } catch (Exception ignored) {
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessageAboveL == null) {
                        return;
                    }
                    uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
                    uploadMessageAboveL = null;
                } else {
                    if (uploadMessage == null) {
                        return;
                    }
                    uploadMessage.onReceiveValue(uri);
                    uploadMessage = null;
                }
            } else {
                // A cancelled or missing photo is reported as an empty array or Uri.EMPTY rather
                // than null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessageAboveL == null) {
                        return;
                    }
                    uploadMessageAboveL.onReceiveValue(new Uri[0]);
                    uploadMessageAboveL = null;
                } else {
                    if (uploadMessage == null) {
                        return;
                    }
                    uploadMessage.onReceiveValue(Uri.EMPTY);
                    uploadMessage = null;
                }
            }
        } else if (requestCode == REQUEST_LOGIN) {
            // If the user is logged in after the login screen closes, the page's pending login
            // request is answered with the login data; if not, it gets code 4002.
            if (!LoginUtil.isLogout(context)) {
                if (loginCallback != null) {
                    //执行前一次请求
                    JsBridgeHandlers.successLogin(context, loginCallback);
                    return;
                }
            }
            if (loginCallback != null) {
                ResponseMessage responseMessage = new ResponseMessage();
                responseMessage.setCode(4002);
                loginCallback.onCallBack(ClipboardUtil.GsonString(responseMessage));

            }
        } else if (requestCode == REQUEST_VIDEO_CAPTURE) {
            //选择录像
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            // The URI is non-null only for an OK result with data; the array callback is used when
            // both callbacks are set.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                    uploadMessageAboveL = null;
                } else {
                    uploadMessageAboveL.onReceiveValue(new Uri[0]);
                    uploadMessageAboveL = null;
                }
            } else {
                if (uploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    } else {
                        uploadMessage.onReceiveValue(Uri.EMPTY);
                        uploadMessage = null;
                    }
                }
            }
        }
    }

    /**
     * Back closes the activity when closeOnBack is set, otherwise it steps back through web
     * history and closes only when there is none; the close button always finishes the activity.
     */
    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        if (v == shareButton) {
            share(v);
        } else if (v == backButton) {
            if (closeOnBack) {
                context.finish();
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                context.finish();
            }
        } else if (v == closeButton) {
            context.finish();
        }
    }

    /**
     * Nothing is shared without share text; the page-supplied link is used when set, otherwise the
     * loaded URL.
     */
    private void share(View v) {
        if (StringUtil.isEmpty(shareContent)) return;
        if (StringUtil.isEmpty(shareLink)) {
            ShareUtil.showShare(context, shareImage, shareTitle, shareContent, url, false, showCopyUrl);
        } else {
            ShareUtil.showShare(context, shareImage, shareTitle, shareContent, shareLink, false, showCopyUrl);
        }
    }


    /**
     * Each page start resets closeOnBack and records a step with the new URL.
     */
    @Override
    public void onPageStart(WebView vt, String url, Bitmap b) {
        closeOnBack = false;
        pageTracker.recordStep("onPageStart", url);
    }

    @Override
    public void onPageFinish() {
        String duration = String.valueOf((System.currentTimeMillis() - startTime));
        pageTracker.recordStep("onPageFinish").report();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The manager gets the result first; only results it does not claim reach the default
        // fragment handling.
        if (!permissionManager.setupRequestPermissionsResult(PermissionComplianceManager.Companion.getCODE_WEB(), requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // The broadcast goes out and the web view is destroyed before super.onDestroy; step
        // recording ends only if initView started it.
        BroadcastUtil.sendBroad(context, "NEW_USER_TAST_FINISH", null);
        destroyWebView();
        if (stepRecorder != null) {
            stepRecorder.endRecord();
        }
        super.onDestroy();
    }

    /**
     * Not a framework override: the host activity has to forward key presses here. With
     * closeOnBack set, any key press finishes the activity and returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (closeOnBack) {
                context.finish();
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
                // Back leaves full-screen video first, then steps back through web history, and
                // finishes the activity only when neither applies; back is always consumed and
                // other keys are not.
                if (customView != null) {
                    hideCustomView();
                    return true;
                }else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    context.finish();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After destroyWebView the field is null, so a late resume does nothing.
        if (webView == null) {
            return;
        }
        // The first resume after setup has no URL yet and loads url; later resumes reload only
        // when the page asked for it through needRefresh.
        if (StringUtil.isEmpty(webView.getUrl())) {
            webView.loadUrl(url);
        } else if (needRefresh) {
            webView.reload();
        }
        // Returning from the WeChat app lands here, so the loading dialog left up by the login
        // flow is closed.
        if (authLoading) {
            dismissLoadingDialog();
            authLoading = false;
        }
    }

    /**
     * Detaches the view from its parent and removes both clients before destroying it, so no page
     * callback reaches the fragment afterwards; the null field makes onResume skip later work.
     */
    private void destroyWebView() {
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Black full-screen container for video views; onTouchEvent consumes every touch its children
     * don't handle, so nothing reaches the views behind it in the decor.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * 视频播放相关的帮助类
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one custom view can be shown; a second request is ended at once through its own
            // callback.
            callback.onCustomViewHidden();
            return;
        }
        context.getWindow().getDecorView();

        // The holder is added straight onto the window's decor view, above the fragment's layout,
        // with its height set to the full screen height, and the status bar is hidden; the
        // callback is kept so hideCustomView can end playback.
        FrameLayout decor = (FrameLayout) context.getWindow().getDecorView();
        fullscreenHolder = new BaseWebActivity.FullscreenHolder(context);
        fullscreenHolder.addView(view, MATCH_PARENT_PARAMS);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = DensityUtil.getScreenHeight(context);
        decor.addView(fullscreenHolder, params);
        customView = view;
        setFullScreen(false);
        customViewCallback = callback;
    }

    // 参数为 true 时清除全屏标志，为 false 时设置全屏标志
    private void setFullScreen(boolean statusBarVisible) {
        int bits = statusBarVisible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The mask limits the change to FLAG_FULLSCREEN, leaving every other window flag as it
        // was.
        context.getWindow().setFlags(bits, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Non-null exactly while full-screen video is showing; showCustomView and onKeyDown check it.
     */
    public View customView;

    public FrameLayout fullscreenHolder;

    public WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Undoes showCustomView in reverse: status bar back, holder removed from the decor, fields
     * cleared, then the web page is told through the stored callback that the view is hidden.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setFullScreen(true);
        FrameLayout decor = (FrameLayout) context.getWindow().getDecorView();
        decor.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }


    /**
     * Only non-empty fields go into the bundle, so the download route sees missing keys instead of
     * empty strings.
     */
    private void startDownload(final DownloadBean downloadBean) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(downloadBean.getPackageName()))
            bundle.putString("packageName", downloadBean.getPackageName());
        if (!TextUtils.isEmpty(downloadBean.getTargetUrl()))
            bundle.putString("targetUrl", downloadBean.getTargetUrl());
        if (!TextUtils.isEmpty(downloadBean.getTitle()))
            bundle.putString("title", downloadBean.getTitle());
        if (!TextUtils.isEmpty(downloadBean.getSubTitle()))
            bundle.putString("subTitle", downloadBean.getSubTitle());
        ArouterNavigator.newInstance("/service/download").withBundle(bundle).navigation();
    }

    /**
     * A logged-out user is sent to the login route with REQUEST_LOGIN and the callback waits in
     * loginCallback for onActivityResult; a logged-in user gets an answer at once.
     */
    private void requireLogin(final CallBackFunction callback) {
        //登录跳转
        if (LoginUtil.isLogout(context)) {
            loginCallback = callback;
            ArouterNavigator.newInstance("/login/login")
                    .navigation(context, REQUEST_LOGIN);
        } else {
            JsBridgeHandlers.successLogin(context, callback);
        }

    }

    private void handleHeadDisplay(DisplayHeadBean headBean, CallBackFunction callback) {
        // View changes are posted to the UI thread; the page always gets a default ResponseMessage
        // after the change.
        context.runOnUiThread(() -> {
            if (headBean.isShow()) {
                showShareAndRight();
                setRightVisible(View.GONE);
            } else {
                hideShareButton();
            }
            ResponseMessage responseMessage = new ResponseMessage();
            callback.onCallBack(ClipboardUtil.GsonString(responseMessage));
        });
    }

    /**
     * The dialog is created once and reused; isAdded stops the same fragment from being shown
     * twice, and the subtitle is reset on every call.
     */
    private void showPermissionDenyDialog() {
        if (permissionDenyDialog == null) {
            permissionDenyDialog = new PermissionDenyDialog();
            permissionDenyDialog.setPermissionDialogListener(() -> {
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                permissionDenyDialog.dismiss();
            });
        }
        permissionDenyDialog.setSubTitle("对不起，您已禁用设备信息读取权限");
        if (!permissionDenyDialog.isAdded()) {
            permissionDenyDialog.show(getChildFragmentManager(), "PermissionDenyDialog");
        }
    }

    private void hideShareButton() {
        shareButton.setVisibility(View.GONE);
    }

    /**
     * The popup is created and configured even when the activity is finishing, but only shown
     * while the activity is alive.
     */
    private void showTrackThirdPopup(String trackTpye) {
        if (thirdTrackPopup == null) {
            thirdTrackPopup = new ThirdTrackPopup(context);
        }
        thirdTrackPopup.setTrackThird(trackTpye, PermissionComplianceManager.Companion.getCODE_WEB());
        if (context == null || context.isDestroyed() || context.isFinishing()) {
            return;
        }
        thirdTrackPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    private void handleTitleDisplay(DisplayHeadBean headBean, CallBackFunction callback) {
        context.runOnUiThread(() -> {
            if (headBean.isShow()) {
                setTitleLayoutVisibility(View.VISIBLE);
            } else {
                setTitleLayoutVisibility(View.GONE);
            }
            ResponseMessage responseMessage = new ResponseMessage();
            callback.onCallBack(ClipboardUtil.GsonString(responseMessage));
        });
    }

    /**
     * The share button and the right text are never shown together: showing one hides the other.
     */
    private void showShareAndRight() {
        shareButton.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);
    }

    /**
     * Non-empty text turns the right text into a green button that opens a new BaseWebActivity
     * with the text as title and the URL under prdUrl, the first key initView reads.
     */
    private void handleJump(JumpBean jumpBean, CallBackFunction callback) {
        context.runOnUiThread(() -> {
            if (!TextUtils.isEmpty(jumpBean.getText())) {
                setRightTextColor(getResources().getColor(R.color.green_v46));
                setRightText(jumpBean.getText(), v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", StringUtil.getNonNUllString(jumpBean.getText()));
                    bundle.putString("prdUrl", jumpBean.getUrl());
                    ActivityLauncher.startActivity(context, BaseWebActivity.class, bundle);
                });
            }
            // Showing the right button hides the share button; hiding it leaves the share button
            // as it was.
            if (jumpBean.isShowBtn()) {
                setRightVisible(View.VISIBLE);
                hideShareButton();
            } else {
                setRightVisible(View.GONE);
            }
            ResponseMessage responseMessage = new ResponseMessage();
            callback.onCallBack(ClipboardUtil.GsonString(responseMessage));
        });
    }

    /**
     * Only non-empty fields overwrite the stored share data, so a page can update just one of
     * them; showCopyUrl is always overwritten.
     */
    private void handleShare(ShareBean shareBean, CallBackFunction callback) {
        context.runOnUiThread(() -> {
            if (!TextUtils.isEmpty(shareBean.getImgUrl())) {
                shareImage = shareBean.getImgUrl();
            }
            if (!TextUtils.isEmpty(shareBean.getDesc())) {
                shareContent = shareBean.getDesc();
            }
            if (!TextUtils.isEmpty(shareBean.getTitle())) {
                shareTitle = shareBean.getTitle();
            }
            if (!TextUtils.isEmpty(shareBean.getLink())) {
                shareLink = shareBean.getLink();
            }
            showCopyUrl = shareBean.isShowCopyUrl();
            if (shareBean.isShowBtn()) {
                showShareAndRight();
                setRightVisible(View.GONE);
            } else {
                hideShareButton();
            }
            ResponseMessage responseMessage = new ResponseMessage();
            callback.onCallBack(ClipboardUtil.GsonString(responseMessage));
        });
    }

    /**
     * Sets up the web view and then loads content: htmlContent is loaded at once through loadData,
     * while a url only gets setupWebView here and is loaded later in onResume; with neither, a
     * toast is shown and the method returns.
     */
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);//调整到适合webView
        settings.setLoadWithOverviewMode(true);//设置页面加载完全
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationDatabasePath(context.getFilesDir().getPath());
        // The app's agent string and the configured suffix are appended directly to the default
        // agent, with no separator added here.
        settings.setUserAgentString(settings.getUserAgentString() + getAppUserAgent() + AppConfig.userAgentSuffix);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextSize(WebSettings.TextSize.NORMAL);   //字体为正常大小
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
        // The lifecycle observer and the bridge event listener are registered for every web view,
        // including one that ends up showing htmlContent.
        getLifecycle().addObserver(new CallJsLifeCycleChanged(webView));
        JsBridgeHandlers.addEventListener(context, this, webView);
        webView.requestFocus();
        // Remote debugging of web content is switched on only in debug mode.
        if (AppConfig.debugMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Compatibility mode lets an HTTPS page load some HTTP content, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Only the url path runs setupWebView, so HTML loaded from htmlContent has no chrome
        // client, page client or bridge subscribers from this file.
        if (!StringUtil.isEmpty(htmlContent)) {
            webView.loadData(htmlContent, "text/html; charset=UTF-8", null);
        } else if (!StringUtil.isEmpty(url)) {
            setupWebView();
        } else {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            return;
        }
        //8.0、8.1 上长按未知类型内容时拦截
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                // Returning true consumes the long press and skips the default handling, only for
                // unknown hit types on API 26 and 27.
                if (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE &&
                        (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Installs the chrome client for progress, geolocation, full-screen video and file choosing,
     * the page client, the bridge dispatchers and every bridge subscriber, with a download
     * listener; it runs before onResume loads the page.
     */
    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Nullable
            @Override
            public View getVideoLoadingProgressView() {//视频加载时返回一个空的占位布局
                // The placeholder is an empty frame that fills its parent.
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Both answers use retain false, so the origin is asked again next time;
                // cancelling the dialog counts as a refusal.
                new android.app.AlertDialog.Builder(context)
                        .setMessage("“" + origin + "”请求获取您的位置信息")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again and updates it, so a
                // new load after a finished one brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only one chooser request can be pending, so an earlier unanswered one is
                // cancelled with null before the new one is stored.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                if (fileChooserParams != null &&
                        fileChooserParams.getAcceptTypes() != null &&
                        fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                    uploadMessageAboveL = filePathCallback;
                    SelectView.with(context).withItemTexts("拍照", "我的相册")
                            .withItemClicks(v -> {
                                // stateHelper marks that an item was tapped, so the sheet's
                                // dismiss listener won't cancel the upload that item has started.
                                stateHelper = true;
                                // Granted: open the camera now. Never asked: request with code
                                // 104. Asked before and refused: show the explaining popup and
                                // cancel the upload.
                                if (checkPermission(Manifest.permission.CAMERA)) {
                                    photoFile = CameraUtil.takePhoto(context, REQUEST_TAKE_PHOTO);
                                } else if (!PermissionHelper.instance.isPermissionShowed(getContext(), PermissionComplianceManager.Companion.getCODE_WEB(), Manifest.permission.CAMERA)) {
                                    requestCameraPermissionNow();
                                } else {
                                    showTrackThirdPopup(Manifest.permission.CAMERA);
                                    if (uploadMessageAboveL != null) {
                                        uploadMessageAboveL.onReceiveValue(null);
                                        uploadMessageAboveL = null;
                                    }
                                }
                            }, v -> {
                                stateHelper = true;
                                // The album uses REQUEST_CHOOSE_FILE, so its result goes through
                                // the compress path in onActivityResult.
                                photoFile = CameraUtil.takePhotoByLocal(context, REQUEST_CHOOSE_FILE);
                            }).withDismissListener(dialog -> {
                        // Closing the sheet without choosing cancels the upload with null; after a
                        // choice the flag is reset for the next sheet.
                        if (stateHelper) {
                            stateHelper = false;
                            return;
                        }
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }).show();
                } else if (fileChooserParams != null &&
                        fileChooserParams.getAcceptTypes() != null &&
                        fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
                    uploadMessageAboveL = filePathCallback;
                    // Denial shows a toast and cancels the upload; a grant starts recording, whose
                    // result returns under REQUEST_VIDEO_CAPTURE.
                    requestRunPermission(new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
                        @Override
                        public void onDenied(List<String> permissions) {
                            ToastUtil.showShortStr("请开启相机权限");
                            if (uploadMessageAboveL != null) {
                                uploadMessageAboveL.onReceiveValue(null);
                                uploadMessageAboveL = null;
                            }
                        }

                        @Override
                        public void onGranted() {
                            launchVideoCapture();
                        }
                    });
                } else if (fileChooserParams != null) {
                    // The intent comes from the page's own chooser parameters, and its result goes
                    // through the array branch of REQUEST_CHOOSE_FILE.
                    uploadMessageAboveL = filePathCallback;
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, REQUEST_CHOOSE_FILE);
                }
                return true;
            }

            public boolean stateHelper = false;

            // Legacy single-Uri chooser hooks for older web views; all three store uploadMessage,
            // which the pre-Lollipop branch of onActivityResult answers.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                BaseWebFragment.this.startActivityForResult(Intent.createChooser(i, "选择图片"), REQUEST_CHOOSE_FILE);
            }

            // Same as the single-argument version but ignores acceptType and asks for any file
            // type.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                BaseWebFragment.this.startActivityForResult(Intent.createChooser(i, "选择图片"), REQUEST_CHOOSE_FILE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                uploadMessage = uploadFile;
                SelectView.with(context).withItemTexts("拍照", "我的相册")
                        .withItemClicks(v -> {
                            photoFile = CameraUtil.takePhoto(context, REQUEST_TAKE_PHOTO);
                        }, v -> {
                            photoFile = CameraUtil.takePhotoByLocal(context, REQUEST_CHOOSE_FILE);
                        }).show();
            }
        });
        // The page client reports page start and finish back to this fragment as its PageListener.
        QtsWebViewClient webViewClient = new QtsWebViewClient(webView, context);
        webViewClient.setListener(this);
        webView.setWebViewClient(webViewClient);
        // Messages sent under "callNative" and messages with no handler name both go to the same
        // dispatcher, which hands them to the subscribers registered below by message type.
        jsBridge = JsBridgeInjector.inject(webView);
        webView.registerHandler("callNative", new JsMessageHandler(jsBridge.getMessageDispatcher()));
        webView.setDefaultHandler(new JsDispatchHandler(jsBridge.getMessageDispatcher()));

        // These subscribers handle their messages with only the activity and need no callback into
        // the fragment.
        jsBridge.subscribe(new WebViewSubscribe(context, webView));
        jsBridge.subscribe(new PhoneCallSubscribe(context));

        jsBridge.subscribe(new JumpToBrowserSubscribe(context));
        jsBridge.subscribe(new LaunchAppSubscribe(context));
        jsBridge.subscribe(new CopyToClipBoardSubscribe(context));
        jsBridge.subscribe(new WechatAuthSubscribe(context));
        jsBridge.subscribe(new SomeSubscribe(context));

        NotifyCallbackSubscribe notifyCallbackSubscribe = new NotifyCallbackSubscribe();
        // Notifications from the page are passed on to JsBridgeHandlers for other native
        // listeners.
        notifyCallbackSubscribe.setNotifyCallback((s, args) -> {
            JsBridgeHandlers.notifyFromJs(s, args);
        });
        jsBridge.subscribe(notifyCallbackSubscribe);
        RefreshSubscribe refreshSubscribe = new RefreshSubscribe();
        jsBridge.subscribe(refreshSubscribe);
        // Each subscriber is registered before its callback is set; no page is loaded until
        // onResume, so no message can arrive in between.
        refreshSubscribe.setCallback((refreshBean) -> setNeedRefresh(refreshBean));

        TitleDisplaySubscribe titleDisplaySubscribe = new TitleDisplaySubscribe();
        jsBridge.subscribe(titleDisplaySubscribe);
        titleDisplaySubscribe.setCallback((headBean, callback) -> handleTitleDisplay(headBean, callback));

        NativeTitleSubscribeBase nativeTitleSubscribeBase = new NativeTitleSubscribeBase();
        jsBridge.subscribe(nativeTitleSubscribeBase);
        // Both NativeTitleSubscribeBase and NativeTitleSubscribe feed handleNativeTitle, so either
        // message form sets the title.
        nativeTitleSubscribeBase.setCallback((nativeTitle, callback) -> handleNativeTitle(nativeTitle, callback));

        UserInfoSubscribe userInfoSubscribe = new UserInfoSubscribe();
        jsBridge.subscribe(userInfoSubscribe);
        userInfoSubscribe.setCallback((callback) -> JsBridgeHandlers.getUserInfo(context, callback));

        ShareBtnSubscribe shareBtnSubscribe = new ShareBtnSubscribe();
        jsBridge.subscribe(shareBtnSubscribe);
        shareBtnSubscribe.setCallback((shareBean, callback) -> handleShare(shareBean, callback));

        ShareSubscribe shareSubscribe = new ShareSubscribe();
        jsBridge.subscribe(shareSubscribe);
        shareSubscribe.setCallback(callback -> handleDirectShare(callback));

        JumpSubscribe jumpSubscribe = new JumpSubscribe();
        jsBridge.subscribe(jumpSubscribe);
        jumpSubscribe.setCallback((jumpBean, callback) -> handleJump(jumpBean, callback));

        LoginSubscribe loginSubscribe = new LoginSubscribe();
        jsBridge.subscribe(loginSubscribe);
        loginSubscribe.setCallback(callback -> requireLogin(callback));

        CommonJumpSubscribe commonJumpSubscribe = new CommonJumpSubscribe();
        jsBridge.subscribe(commonJumpSubscribe);
        commonJumpSubscribe.setCallback((message, callback) -> JsBridgeHandlers.commonJump(context, message, callback));

        StartEventSubscribe startEventSubscribe = new StartEventSubscribe();
        jsBridge.subscribe(startEventSubscribe);
        startEventSubscribe.setCallback((message, callback) -> JsBridgeHandlers.setStartEvent(context, message, callback));

        GetStartEventSubscribe getStartEventSubscribe = new GetStartEventSubscribe();
        jsBridge.subscribe(getStartEventSubscribe);
        getStartEventSubscribe.setCallback(callback -> JsBridgeHandlers.getStartEvent(context, callback));


        ContactServiceSubscribe contactServiceSubscribe = new ContactServiceSubscribe();
        jsBridge.subscribe(contactServiceSubscribe);
        contactServiceSubscribe.setCallback(callback -> JsBridgeHandlers.contactService(context, callback));

        AlipayAuthSubscribe alipayAuthSubscribe = new AlipayAuthSubscribe();
        jsBridge.subscribe(alipayAuthSubscribe);
        alipayAuthSubscribe.setCallback((callback) -> alipayAuth(callback));

        NativeTitleSubscribe nativeTitleSubscribe = new NativeTitleSubscribe();
        jsBridge.subscribe(nativeTitleSubscribe);
        nativeTitleSubscribe.setCallback((bean, callback) -> handleNativeTitle(bean, callback));
        DownloadHandler downloadHandler = new DownloadHandler();
        jsBridge.subscribe(downloadHandler);
        // The page's download request opens the download route with the fields startDownload
        // copies.
        downloadHandler.setCallback(downloadBean -> startDownload(downloadBean));

        SingleShareSubscribe singleShareSubscribe = new SingleShareSubscribe();
        jsBridge.subscribe(singleShareSubscribe);
        singleShareSubscribe.setCallback((shareBean, callback) -> handleSingleShare(shareBean, callback));

        DeviceNoHandler deviceNoHandler = new DeviceNoHandler();
        jsBridge.subscribe(deviceNoHandler);
        // The page asks for a device id, which requestDeviceId gets only after READ_PHONE_STATE is
        // granted.
        deviceNoHandler.setCallback(callBackFunction -> requestDeviceId(callBackFunction));


        // Any file download the page starts is handed to whatever app can view the URL; failures
        // such as no matching app are ignored.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
            }
        });
    }

    private void launchVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks the camera app for high quality; the result returns under
        // REQUEST_VIDEO_CAPTURE.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        //拍摄一个10秒的视频
        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    /**
     * The flag keeps the page's last choice; onResume reads it each time.
     */
    private void setNeedRefresh(RefreshBean refreshBean) {
        needRefresh = refreshBean.refresh;
    }

    /**
     * An empty title keeps the current one and is answered with code -1; otherwise the title goes
     * through setTitle, including its phrase replacement.
     */
    private void handleNativeTitle(NativeTitleBean bean, CallBackFunction callback) {
        context.runOnUiThread(() -> {
            ResponseMessage message = new ResponseMessage();
            if (!TextUtils.isEmpty(bean.getTitle())) {
                setTitle(bean.getTitle());
                callback.onCallBack(ClipboardUtil.GsonString(message));
            } else {
                message.setCode(-1);
                message.setMsg("title为空");
                callback.onCallBack(ClipboardUtil.GsonString(message));
            }
        });
    }

    /**
     * A null bean does nothing; otherwise the fields are mapped into web-type share parameters for
     * the platform the page chose.
     */
    private void handleSingleShare(SingleShareBean shareBean, CallBackFunction callback) {
        if (shareBean != null) {
            ShareParams params = new ShareParams().withTitle(shareBean.getTitle()).withDesc(shareBean.getDesc())
                    .withWebUrl(shareBean.getPath()).withImgUrl(shareBean.getImageUrl())
                    .withType(ShareType.WEB).withPlatform(shareBean.getSharePlatform());
            ShareManager.getInstance().jumpToShare(context, params);
        }
    }

    /**
     * The page is answered as soon as the share panel opens, not when sharing finishes; the stored
     * share fields are used as they stand.
     */
    private void handleDirectShare(final CallBackFunction callback) {
        context.runOnUiThread(() -> {
            ShareUtil.showShare(context, shareImage, shareTitle, shareContent, shareLink, null, showCopyUrl);
            ResponseMessage responseMessage = new ResponseMessage();
            callback.onCallBack(ClipboardUtil.GsonString(responseMessage));
        });
    }

    /**
     * A missing openId counts as failure even when success is true: (true, "", "x") gives code 1.
     * On success the payload carries openId, userName and the configured app id.
     */
    private void callbackAuthResult(boolean success, String openId, String userName) {
        ResponseMessage responseMessage = new ResponseMessage();

        if (!success || StringUtil2.isEmpty(openId)) {
            responseMessage.setCode(1);
            responseMessage.setMsg("授权失败");

        } else {
            responseMessage.setCode(0);
            responseMessage.setMsg("授权成功");
            PayAuthBean authBean = new PayAuthBean();
            authBean.setOpenId(openId);
            authBean.setUserName(userName);
            authBean.setAppId(AppConfig.appId);
            responseMessage.setData(authBean);
        }

        if (authCallback != null) {
            authCallback.onCallBack(ClipboardUtil.GsonString(responseMessage));
        }
    }

    /**
     * Stores the callback, fetches auth info from the server with no parameters, shows progress
     * while the request runs and hides it on completion or error; errors report failure to the
     * page.
     */
    private void alipayAuth(CallBackFunction callback) {
        authCallback = callback;
        Map<String, String> parameter = new HashMap<>();
        ApiFactory.create(AuthApi.class).getAlipayAuthInfo(parameter)
                .compose(new DefaultTransformer<>(getViewActivity()))
                .compose(this.<BaseResponse<String>>bindToLifecycle())
                .doOnSubscribe(disposable -> showProgress())
                .subscribe(new ToastObserver<BaseResponse<String>>(getViewActivity()) {
                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        LogUtils.ui(error != null ? error.getMessage() : "失败");
                        hideProgress();
                        callbackAuthResult(false, null, "");
                    }

                    @Override
                    public void onNext(BaseResponse<String> response) {
                        // Empty server data ends the flow without answering the page.
                        if (!TextUtils.isEmpty(response.getData())) {
                            String alipayAuthUserId = SPUtil.getAlipayAuthOpenId(getViewActivity());
                            // A saved id answers code 0 at once without the payment app; otherwise
                            // the app must be installed, and the result then comes back through
                            // alipayHandler, or code 3 if it is missing.
                            if (TextUtils.isEmpty(alipayAuthUserId)) {
                                if (AppUtil.checkAliPayInstalled(getViewActivity())) {
                                    AuthUtil.alipayAuth(context, response.getData(),
                                            alipayHandler);
                                } else {
                                    if (authCallback != null) {
                                        ResponseMessage responseMessage = new ResponseMessage();
                                        responseMessage.setCode(3);
                                        responseMessage.setMsg("请检查是否安装了支付宝");
                                        authCallback.onCallBack(ClipboardUtil.GsonString(responseMessage));
                                    }
                                }
                            } else {
                                if (authCallback != null) {
                                    ResponseMessage responseMessage = new ResponseMessage();
                                    responseMessage.setCode(0);
                                    responseMessage.setMsg("授权成功");
                                    responseMessage.setData(alipayAuthUserId);
                                    authCallback.onCallBack(ClipboardUtil.GsonString(responseMessage));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Stores the callback; with WeChat installed the login runs through AuthUtil and its listener,
     * otherwise the page gets code 3 at once.
     */
    private void wechatAuth(CallBackFunction callback) {
        authCallback = callback;
        if (AppUtil.isWeChatAppInstalled(getViewActivity())) {
            AuthUtil.weichatAuth(context, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    // authLoading lets onResume close this dialog if the user comes back from
                    // WeChat without a completion callback.
                    showLoadingDialog();
                    authLoading = true;
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    dismissLoadingDialog();
                    if (map == null) {
                        callbackAuthResult(false, null, "");
                        return;
                    }
                    // Success needs a non-null openid; it is saved and sent back with the user's
                    // name, and anything else reports failure.
                    if (map.containsKey("openid") && map.get("openid") != null) {
                        Toast.makeText(context, "授权成功", Toast.LENGTH_LONG).show();
                        SPUtil.setWechatAuthOpenId(context, map.get("openid"));
                        callbackAuthResult(true, map.get("openid"), map.get("name"));
                    } else {
                        Toast.makeText(context, "获取提现账号失败", Toast.LENGTH_LONG).show();
                        callbackAuthResult(false, null, "");
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    // Errors close the dialog and show a toast only; cancel reports failure to the
                    // page.
                    dismissLoadingDialog();
                    Toast.makeText(context, "授权失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    dismissLoadingDialog();
                    callbackAuthResult(false, null, "");
                }
            });
        } else {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(3);
            responseMessage.setMsg("请检查是否安装了微信");
            authCallback.onCallBack(ClipboardUtil.GsonString(responseMessage));
        }
    }

    // 获取设备号并回调给 js
    private void requestDeviceId(CallBackFunction callback) {
        // On denial only the deny dialog is shown and the page's callback is not called; on a
        // grant the id is sent back in a DeviceIdBean.
        requestRunPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionCallback2() {
            @Override
            public void onDenied(List<String> permissions) {
                showPermissionDenyDialog();
            }

            @Override
            public void onGranted() {
                AppUtil.getDeviceImei(context);
                // If the original IMEI reads "imei is empty", API 29 and later use the OAID and
                // older versions use getIMEI; otherwise the original IMEI is sent.
                String StrDeviceid = AppUtil.getOriginIMEI(context).equals("imei is empty") ?
                        (Build.VERSION.SDK_INT >= 29 ? AppUtil.getDeviceOaid(context) : AppUtil.getIMEI(context)) :
                        AppUtil.getOriginIMEI(context);
                ResponseMessage responseMessage = new ResponseMessage();
                DeviceIdBean deviceIdBean = new DeviceIdBean();
                deviceIdBean.setDeviceId(StrDeviceid);
                responseMessage.setData(deviceIdBean);
                callback.onCallBack(ClipboardUtil.GsonString(responseMessage));
            }
        });
    }

    private void sendPushNotification(PushMessageBean messageBean) {
        // The numeric dataId is turned into a string for NotificationHelper, along with the
        // message type and push order number.
        NotificationHelper.getInstance().sendNotificationMsg(context, messageBean.getType(), String.valueOf(messageBean.getDataId()), messageBean.getPushOrderNumber());
    }


}

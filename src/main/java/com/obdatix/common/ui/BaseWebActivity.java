/*
 * Shows a web page inside a WebView taken from a pool and connects it to native features through a
 * JS bridge. initView reads the route extras into url, htmlContent and the share fields, attaches
 * the WebView, and calls initWebSettings. That method either loads inline HTML, finishes on a
 * missing url, or calls loadContent to install the chrome client, the page client and the bridge
 * subscribers. Bridge calls from the page end in the private handle methods, which change the
 * title bar or share state and answer with a Gson-serialized ResponseMessage. File, camera, video
 * and login flows park a callback in a field and complete it exactly once in onActivityResult or
 * the permission callback. onResume performs the first load, and onDestroy detaches and destroys
 * the WebView.
 */
package com.obdatix.common.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import app.jsbridge.JsBridgeInjector;
import com.app.bridge.subscribe.ActivityEventSubscribe;
import com.app.bridge.subscribe.ActivitySubscribe;
import com.app.bridge.subscribe.AlipayAuthSubscribe;
import com.app.bridge.subscribe.CommonJumpSubscribe;
import com.app.bridge.subscribe.ContactServiceSubscribe;
import app.handler.DeviceNoHandler;
import com.app.bridge.subscribe.DisplayHeadSubscribe;
import app.handler.DownloadHandler;
import com.app.bridge.subscribe.GetStartEventSubscribe;
import app.handler.JumpSubscribe;
import com.app.bridge.subscribe.LoginSubscribe;
import app.handler.NativeTitleSubscribe;
import app.handler.NotifyCallbackSubscribe;
import app.handler.RefreshSubscribe;
import app.handler.ShareBtnSubscribe;
import app.handler.ShareSubscribe;
import com.app.bridge.subscribe.SingleShareSubscribe;
import app.handler.SomeSubscribe;
import app.handler.StartEventSubscribe;
import com.app.bridge.subscribe.UserInfoSubscribe;
import com.app.bridge.subscribe.WeChatAuthSubscribe;
import com.app.bridge.subscribe.WebViewSubscribe;
import app.AppConfig;
import app.api2.AuthApi;
import com.app.common.share.ShareManager;
import app.share.ShareParams;
import app.util.ActivityLauncher;
import app.util.BitmapUtil;
import app.util.BroadcastUtil;
import app.util.CameraUtil;
import app.util.DensityUtil;
import com.app.common.util.GsonUtil;
import app.util.LoginUtil;
import app.util.PermissionHelper;
import app.util.ShareUtil;
import app.util.StringUtil;
import app.util.StringUtil2;
import app.util.ToastUtil;
import com.app.common.util.auth.AlipayResult;
import com.app.common.util.auth.AuthUtil;
import app.util.log.LogUtils;
import com.app.common.util.record.PageRecorder;
import app.client.common.util.push.NotificationHelper;
import com.app.common.util.support.UserAgentConfig;
import app.web.jsbridge.CustomWebViewClient;
import app.web.jsbridge.JsBridgeHandlers;
import app.web.jsbridge.JsDispatchHandler;
import app.web.jsbridge.JsMessageHandler;
import app.webview.WebViewPool;
import com.app.common.widget.TrackDialog;
import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;
import app.util2.permission.PermissionCallback2;
import app.router.ArouterNavigator;
import app.main.lib.router.core.param.RouteParamParser;
import app.net.ApiFactory;
import com.app.ui.dialog.sheet.builder.ActionSheetBuilder;
import com.github.lzyzsd.jsbridge.CallBackFunction;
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
import com.obdatix.lib.base.mvp.AbsActivity;
import com.obdatix.share.entity.ShareType;
import analytics.click.EventTracker;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import kotlin.jvm.functions.Function3;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic web screen that other features can subclass with their own presenter type. It implements
 * PageListener so CustomWebViewClient can report page start, page finish, phone and title events
 * back here. It implements OnClickListener for the title bar buttons wired in initView.
 */
@Route(path = "/common/baseweb", extras = 3)
@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class BaseWebActivity<T extends IPresenter> extends AbsActivity<T> implements BaseView<T>, CustomWebViewClient.PageListener, View.OnClickListener {
    public static final String TAG = "BaseWeb";
    /**
     * The url.
     */
    public String url, shareTitle, shareLink, shareContent, shareImage, htmlContent;
    // Obtained from WebViewPool in initView and set to null by destroyWebView, which is why
    // onResume checks it for null before use.
    public QtsWebView webView;
    public ProgressBar progressBar;
    // Pending single-Uri result for the older openFileChooser paths. onActivityResult hands it one
    // value and then nulls it, so a later result is never delivered to the same request twice.
    public ValueCallback<Uri> filePathCallback;
    /**
     * The file path callback lollipop.
     */
    /*5.0以上版本，上传文件的回调*/
    public ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * The title layout.
     */
    public View titleLayout;
    /**
     * The imBack.
     */
    public ImageView backButton, shareButton, closeButton;
    /**
     * The tv right.
     */
    public TextView rightTextView;
    /**
     * The tv title.
     */
    public TextView titleView;
    // Read from the isAd route extra in initView, defaulting to false.
    public boolean isAd;
    /**
     * The File Chooser request code
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    /**
     * The take photo request code
     */
    public static final int REQUEST_CAMERA = 2;
    // Request code used when handleLogin opens the login route; onActivityResult then answers the
    // stored loginCallback with success or code 4002.
    public static final int REQUEST_LOGIN = 3;
    // Request code for recordVideo; the recorded result goes to whichever file-path callback is
    // pending, preferring the Uri[] one.
    public static final int REQUEST_VIDEO = 4;
    /**
     * The jsBridge
     */
    public JsBridgeInjector jsBridge;
    /**
     * The root view.
     */
    public LinearLayout rootView;
    /**
     * The web container.
     */
    public LinearLayout webContainer;
    /**
     * The takenPhotoFile.
     */
    public File takenPhotoFile;
    /**
     * The customView.
     */
    public View customView;
    /**
     * The fullscreenHolder.
     */
    public FrameLayout fullscreenHolder;
    /**
     * The CustomViewCallback.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    // Shared match-parent params used to place the fullscreen video view inside FullscreenHolder.
    public static final FrameLayout.LayoutParams FULLSCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    // Starts as an empty string rather than null, so finish() can call equals on it even when no
    // from extra was passed.
    public String fromSource = "";

    // Set at the very start of initView; onPageFinish measures elapsed time from it.
    public long startTime;

    // Created lazily by showPermissionDenyDialog and reused on later denials.
    public PermissionDenyDialog permissionDenyDialog;

    // Held only while the login screen is open; read and answered in onActivityResult under
    // REQUEST_LOGIN.
    public CallBackFunction loginCallback;
    // Shared by alipayAuth and weChatAuth. Each call overwrites it, so only the most recent auth
    // request from the page receives a result.
    public CallBackFunction jsCallback;
    // When true, both the back key and the back button finish the activity instead of walking
    // WebView history. onPageStart resets it to false on every new page.
    public boolean forceFinish = false;
    // Set through the refresh bridge call; while true, every onResume reloads the page.
    public boolean needRefresh = false;
    // Passed through to ShareUtil.showShare; replaced on each share-button bridge call.
    public boolean showCopyUrl = true;
    // Set when WeChat auth starts, so the next onResume closes the loading dialog once and clears
    // the flag, covering a return to this screen after the auth flow began.
    public boolean pendingDismissLoading = false;
    // Only created for the two configured page URLs in initView; onDestroy ends the recording when
    // it exists.
    public PageRecorder pageRecorder;

    // Handles the runtime camera request made with code 104 and routes its result back through the
    // callback installed in initView.
    public PermissionComplianceManager complianceManager = new PermissionComplianceManager();
    public boolean isFromPrivacy;

    // Handler given to AuthUtil.alipayAuth. Only messages with what == 2 are handled, and msg.obj
    // is read as a String map of the auth result, then turned into an answer for jsCallback.
    @SuppressLint("HandlerLeak")
    public Handler alipayHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            ResponseMessage responseMessage;
            // Any other what value is ignored and jsCallback is not called.
            switch (msg.what) {
                case 2:
                    responseMessage = new ResponseMessage();
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj, true);
                    LogUtils.ui(JSON.toJSONString(alipayResult));
                    String userId = "";
                    // Both the status and the code must equal these exact strings for the result
                    // text to be parsed; any other pair leaves userId empty.
                    if (TextUtils.equals(alipayResult.getResultStatus(), "9000") && TextUtils.equals(alipayResult.getResultCode(), "200")) {
                        // 从授权结果中解析user_id
                        String result = alipayResult.getResult();
                        if (!TextUtils.isEmpty(result)) {
                            // The result is read as key=value items joined by '&'. For example
                            // "a=1&user_id=42" splits into "a=1" and "user_id=42", and the second
                            // sets userId to "42".
                            String[] resultItems = result.split("&");
                            for (String resultItem : resultItems) {
                                String[] userIds = resultItem.split("=");
                                // Items that do not split into exactly two parts are skipped, for
                                // example "flag" (one part) or "k=v=w" (three parts).
                                if (userIds == null || userIds.length != 2) {
                                    continue;
                                }
                                // When user_id appears more than once, the last occurrence wins
                                // because the loop keeps overwriting userId.
                                if ("user_id".equals(userIds[0])) {
                                    userId = userIds[1];
                                }
                            }
                        }
                    } else {
                        responseMessage.setCode(1);
                        responseMessage.setMsg("授权失败");
                    }
                    // userId alone decides the final answer. A non-empty id is saved through
                    // SPUtil and overwrites any earlier failure with code 0 and the id as data; an
                    // empty id always ends with code 1.
                    if (!TextUtils.isEmpty(userId)) {
                        SPUtil.setAlipayAuthUserId(BaseWebActivity.this, userId);
                        responseMessage.setCode(0);
                        responseMessage.setMsg("授权成功");
                        responseMessage.setData(userId);
                    } else {
                        responseMessage.setCode(1);
                        responseMessage.setMsg("授权失败");
                    }
                    // The answer reaches the page only if an auth bridge call stored jsCallback.
                    if (jsCallback != null) jsCallback.onCallBack(GsonUtil.GsonString(responseMessage));
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_base_web;
    }

    // Builds the screen from the extras. The order matters: url and htmlContent must be read
    // before initWebSettings, which picks what to load and may finish the activity when both are
    // empty.
    @Override
    public void initView() {
        startTime = System.currentTimeMillis();
        loadingDialog = true;
        titleLayout = findViewById(R.id.layTitle);
        backButton = findViewById(R.id.ivBack);
        shareButton = findViewById(R.id.ivShare);
        rightTextView = findViewById(R.id.tvRight);
        titleView = findViewById(R.id.tvTitle);
        closeButton = findViewById(R.id.ivClose);
        progressBar = findViewById(R.id.web_progress_bar);
        webContainer = findViewById(R.id.ll_webview_container);
        rootView = findViewById(R.id.root_view);
        // The WebView comes from a shared pool instead of the layout; destroyWebView later
        // destroys this instance.
        webView = WebViewPool.Companion.getInstance().obtain(this);
        // Each new picture reports the onPageFinish step through the inherited permissionManager,
        // the same step that onPageFinish reports.
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
                permissionManager.recordStep("onPageFinish").report();
            }
        });

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The container is cleared before the pooled WebView is added at full size, so only this
        // WebView sits in it.
        if (webContainer != null) {
            webContainer.removeAllViews();
            webContainer.addView(webView, params);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Three keys are tried in order: prdUrl, then targetUrl, then url, and the first
            // non-null one wins. For example, a bundle with only targetUrl sets url from it.
            url = RouteParamParser.parse(bundle, "prdUrl", null);
            if (url == null) {
                url = RouteParamParser.parse(bundle, "targetUrl", null);
            }
            if (url == null) {
                url = RouteParamParser.parse(bundle, "url", null);
            }
            shareTitle = RouteParamParser.parse(bundle, "shareTitle", null);
            isAd = RouteParamParser.parse(bundle, "isAd", false);
            shareContent = RouteParamParser.parse(bundle, "shareContent", "");
            shareImage = RouteParamParser.parse(bundle, "shareImage", "");
            fromSource = RouteParamParser.parse(bundle, "from", "");
            htmlContent = RouteParamParser.parse(bundle, "content", "");
            isFromPrivacy = RouteParamParser.parse(bundle, "isFromPrivacy", false);
            // A serialized push message in the extras makes this screen post a notification
            // through NotificationHelper.
            PushMessageBean pushMessageBean = (PushMessageBean) bundle.getSerializable("PushMessageBean");
            if (pushMessageBean != null) {
                sendPushNotification(pushMessageBean);
            }
            // When isShowHomePagePop is true, a stored flag is cleared and a HOMEUPUI broadcast is
            // sent.
            boolean isShowHomePagePop=RouteParamParser.parse(bundle,"isShowHomePagePop",false);
            if (isShowHomePagePop){
                SPUtil.setCompanyPayNotify(this,false);
                //发送广播 更新首页
                BroadcastUtil.sendBroad(this, "HOMEUPUI", null);
            }
        }
        // The title bar is hidden only when a visible extra is present and false; a missing key
        // defaults to true.
        if (bundle != null && !RouteParamParser.parse(bundle,"visible", true)) {
            setTitleVisibility(View.GONE);
        }

        // A non-empty shareContent from the extras shows the share icon and hides the right text.
        if (!StringUtil.isEmpty(shareContent)) {
            showRightButton();
        }

        // Must run after the extras are read. It loads htmlContent or installs the clients for
        // url, and it may call finish() when neither is available.
        initWebSettings();

        shareButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Page recording starts only for these two configured URLs, keyed by the currentId extra.
        if (url != null && (url.equals(AppConfig.PAGE_ZM_RESUME) || url.equals(AppConfig.PAGE_ZM_HOME))) {
            pageRecorder = new PageRecorder(getIntent().getStringExtra("currentId"));
            pageRecorder.startRecord();
        }
        // Result hook for requests made through complianceManager. It returns true only for code
        // 104, the camera request sent by requestCameraPermission, to mark that result as handled
        // here.
        complianceManager.setOnRequestPermissionsResult(new Function3<Integer, String[], int[], Boolean>() {
            @Override
            public Boolean invoke(Integer requestCode, String[] permissions, int[] grantResults) {
                boolean below = false;
                if (requestCode == 104) {
                    below = true;
                    // A grant (PERMISSION_GRANTED is 0) opens the camera with REQUEST_CAMERA. A
                    // denial answers the pending Lollipop chooser with null, so the page's file
                    // input is released.
                    if (grantResults[0] == 0) {
                        takenPhotoFile = CameraUtil.takePhoto(BaseWebActivity.this, REQUEST_CAMERA);
                    } else {
                        if (filePathCallbackLollipop != null) {
                            filePathCallbackLollipop.onReceiveValue(null);
                            filePathCallbackLollipop = null;
                        }
                    }
                }
                return below;
            }
        });
    }

    /**
     * onActivityResult
     *
     * @param requestCode The request code.
     * @param resultCode  The result code.
     * @param data        The intent data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Each branch completes at most one pending file callback and then nulls it, so every
        // chooser request gets a single answer.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // Lollipop and later use the Uri[] callback; older versions use the single-Uri
            // callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (filePathCallbackLollipop == null) return;
                /*5.0文件上传回调*/
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                try {
                    // Each chosen image is compressed and rewritten to a new file from
                    // CameraUtil.getImageFile. When compression returns null, the original Uri is
                    // kept. When parseResult gives null, reading its length throws, and the catch
                    // passes that null on to the page.
                    Uri[] realUris = new Uri[results.length];
                    int i = 0;
                    for (Uri temp : results) {
                        Bitmap bitmap = BitmapUtil.compressPhoto(this, temp, 3000, 4000, 5000);
                        if (bitmap != null) {
                            File imageFile = CameraUtil.getImageFile(this);
                            CameraUtil.saveBitmapFile(bitmap, imageFile);
                            temp = Uri.fromFile(imageFile);
                        }
                        realUris[i] = temp;
                        ++i;
                    }
                    filePathCallbackLollipop.onReceiveValue(realUris);
                    filePathCallbackLollipop = null;
                } catch (Exception e) {
                    filePathCallbackLollipop.onReceiveValue(results);
                    filePathCallbackLollipop = null;
                }
            } else {
                if (filePathCallback == null) return;
                uri = null;
                // On older versions a cancelled pick or missing data yields a null Uri.
                if (data != null && resultCode == RESULT_OK) uri = data.getData();
                filePathCallback.onReceiveValue(uri);
                filePathCallback = null;
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera wrote into takenPhotoFile; only an OK result with an existing file is
            // delivered to the page.
            if (takenPhotoFile != null && takenPhotoFile.exists() && resultCode == RESULT_OK) {
                uri = Uri.fromFile(takenPhotoFile);
                try {
                    /*压缩图片*/
                    Bitmap bitmap = BitmapUtil.compressPhoto(this, uri, 3000, 4000, 5000);
                    // The compressed bitmap overwrites the same file, so the Uri does not change.
                    // Compression errors are ignored and the uncompressed photo is sent instead.
                    if (bitmap != null) {
                        CameraUtil.saveBitmapFile(bitmap, takenPhotoFile);
                        uri = Uri.fromFile(takenPhotoFile);
                    }
                } catch (Exception ignored) {
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (filePathCallbackLollipop == null) return;
                    filePathCallbackLollipop.onReceiveValue(new Uri[]{uri});
                    filePathCallbackLollipop = null;
                } else {
                    if (filePathCallback == null) return;
                    filePathCallback.onReceiveValue(uri);
                    filePathCallback = null;
                }
            } else {
                // A cancelled or failed capture answers with an empty array on Lollipop and later,
                // or Uri.EMPTY on older versions, rather than null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (filePathCallbackLollipop == null) return;
                    filePathCallbackLollipop.onReceiveValue(new Uri[]{});
                    filePathCallbackLollipop = null;
                } else {
                    if (filePathCallback == null) return;
                    filePathCallback.onReceiveValue(Uri.EMPTY);
                    filePathCallback = null;
                }
            }
        } else if (requestCode == REQUEST_LOGIN) {
            // If the user is now logged in, JsBridgeHandlers.successLogin answers the page;
            // otherwise code 4002 is sent, and only when a callback is waiting.
            if (!LoginUtil.isLogout(this) && loginCallback != null) {
                JsBridgeHandlers.successLogin(this,loginCallback);
                return;
            }
            if(loginCallback!=null){
                ResponseMessage responseMessage = new ResponseMessage();
                responseMessage.setCode(4002);
                loginCallback.onCallBack(GsonUtil.GsonString(responseMessage));
            }
        } else if (requestCode == REQUEST_VIDEO) {
            // Nothing happens without a pending callback. When both are set, the Uri[] callback is
            // used. A non-OK result gives an empty array or Uri.EMPTY.
            if (this.filePathCallback == null && this.filePathCallbackLollipop == null) {
                return;
            }
            // result is null unless the recorder returned RESULT_OK with data.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (this.filePathCallbackLollipop != null) {
                if (resultCode == RESULT_OK) {
                    this.filePathCallbackLollipop.onReceiveValue(new Uri[]{result});
                    this.filePathCallbackLollipop = null;
                } else {
                    this.filePathCallbackLollipop.onReceiveValue(new Uri[]{});
                    this.filePathCallbackLollipop = null;
                }
            } else if (this.filePathCallback != null) {
                if (resultCode == RESULT_OK) {
                    this.filePathCallback.onReceiveValue(result);
                    this.filePathCallback = null;
                } else {
                    this.filePathCallback.onReceiveValue(Uri.EMPTY);
                    this.filePathCallback = null;
                }

            }
        }
    }

    // Checks through PermissionHelper under the web permission code; tag is the permission name
    // passed by the caller.
    private boolean hasCameraPermission(String tag) {
        return PermissionHelper.instance.isPermissionGranted(this, PermissionComplianceManager.Code.getCODE_WEB(), tag);
    }

    /**
     * 录制视频
     */
    private void recordVideo() {
        // Starts the system video capture; its result returns to onActivityResult under
        // REQUEST_VIDEO.
        Intent mediaRecorder = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        mediaRecorder.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//1是高画质  0是低画质
        mediaRecorder.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//10秒
        startActivityForResult(mediaRecorder, REQUEST_VIDEO);
    }

    // Empty or null titles are ignored, so the previous title stays. A fixed brand string inside
    // the title is replaced with the app_name resource.
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            titleView.setText(title.replace("星禾汇", getString(R.string.app_name)));
    }

    // Replaces the right text's click listener, so the onClick listener set in initView no longer
    // handles it.
    private void setRightText(String text, View.OnClickListener listener) {
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(listener);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * 右边按钮显示/隐藏
     *
     * @param visibility
     */
    public void setRightVisible(int visibility) {
        rightTextView.setVisibility(visibility);
    }

    // Hides only the share icon; the right text's visibility is left as it is.
    private void hideRightButton() {
        shareButton.setVisibility(View.GONE);
    }

    // The share icon and the right text are exclusive: showing the icon hides the text.
    private void showRightButton() {
        shareButton.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);
    }

    private void setTitleVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    // The string is parsed as a Uri without adding a scheme; ACTION_DIAL only opens the dialer
    // with the number and does not place a call.
    public void call(String phone) {
        Uri uri = Uri.parse(phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    // Broadcasts NEW_USER_TAST_FINISH, destroys the WebView before super.onDestroy runs, and ends
    // page recording if it was started.
    @Override
    public void onDestroy() {
        BroadcastUtil.sendBroad(this, "NEW_USER_TAST_FINISH", null);
        destroyWebView();
        if (pageRecorder != null) {
            pageRecorder.endRecord();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked before it is dispatched.
        EventTracker.onClick(v);
        if (v == shareButton) {
            onShareClick(v);
        } else if (v == backButton) {
            // Back button order: forceFinish first, then WebView history, then finish.
            if (forceFinish) {
                finish();
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (v == closeButton) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With forceFinish set, any key-down finishes the activity and false is returned, so the
        // event still propagates. Otherwise back leaves fullscreen video first, then goes back in
        // history, then finishes, and the event is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (forceFinish)
                finish();
            else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (customView != null) {
                    exitFullscreen();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // complianceManager sees the result first; when it returns false, the result goes on to
        // the superclass.
        if (!complianceManager.setupRequestPermissionsResult(PermissionComplianceManager.Code.getCODE_WEB(), requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onShareClick(View button) {
        // No share sheet opens without shareContent. A shareLink set by the page takes precedence
        // over the loaded url.
        if (StringUtil.isEmpty(shareContent)) return;
        if (StringUtil.isEmpty(shareLink)) {
            ShareUtil.showShare(this, shareImage, shareTitle, shareContent, url, false, showCopyUrl);
        } else {
            ShareUtil.showShare(this, shareImage, shareTitle, shareContent, shareLink, false, showCopyUrl);
        }
    }

    /**
     * 微信授权结果 异步通知
     *
     * @param openId
     */
    private void notifyPayAuth(boolean isSuccess, String openId, String userName) {
        // Success needs both isSuccess and a non-empty openId. The payload bundles openId,
        // userName and AppConfig.APP_ID. It is also used for Alipay request errors, and reaches
        // the page only when jsCallback is set.
        ResponseMessage responseMessage = new ResponseMessage();
        if (isSuccess && !StringUtil2.isEmpty(openId)) {
            responseMessage.setCode(0);
            responseMessage.setMsg("授权成功");
            PayAuthBean bean = new PayAuthBean();
            bean.setOpenId(openId);
            bean.setUserName(userName);
            bean.setAppId(AppConfig.APP_ID);
            responseMessage.setData(bean);
        } else {
            responseMessage.setCode(1);
            responseMessage.setMsg("授权失败");
        }
        if (jsCallback != null)
            jsCallback.onCallBack(GsonUtil.GsonString(responseMessage));
    }

    /**
     * 支付宝授权
     *
     * @param js
     */
    private void alipayAuth(CallBackFunction js) {
        // Stores js as the shared jsCallback, then requests auth info from AuthApi with an empty
        // parameter map. Progress is shown on subscribe and hidden on error or completion.
        jsCallback = js;
        HashMap<String, String> param = new HashMap<>();
        ApiFactory.create(AuthApi.class).getAlipayAuthInfo(param)
                .compose(new DefaultTransformer<>(getViewActivity()))
                .compose(bindToLifecycle()).doOnSubscribe(disposable -> showProgress())
                .subscribe(new ToastObserver<BaseResponse<String>>(getViewActivity()) {

                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtils.ui(t != null ? t.getMessage() : "失败");
                        hideProgress();
                        notifyPayAuth(false, null, "");
                    }

                    public void onNext(BaseResponse<String> baseResponse) {
                        // When the response data is empty, nothing is sent to the page.
                        if (!TextUtils.isEmpty(baseResponse.getData())) {
                            // A stored Alipay openId skips the SDK and is returned at once with
                            // code 0. Otherwise the SDK runs if Alipay is installed, and its
                            // result arrives in alipayHandler; without the app, code 3 is sent.
                            String openId = SPUtil.getAlipayAuthOpenId(getViewActivity());
                            if (TextUtils.isEmpty(openId)) {
                                if (AppUtil.checkAliPayInstalled(getViewActivity())) {
                                    AuthUtil.alipayAuth(BaseWebActivity.this, baseResponse.getData(), alipayHandler);
                                } else {
                                    if (jsCallback != null) {
                                        ResponseMessage responseMessage = new ResponseMessage();
                                        responseMessage.setCode(3);
                                        responseMessage.setMsg("请检查是否安装了支付宝");
                                        jsCallback.onCallBack(GsonUtil.GsonString(responseMessage));
                                    }
                                }
                            } else {
                                if (jsCallback != null) {
                                    ResponseMessage responseMessage = new ResponseMessage();
                                    responseMessage.setCode(0);
                                    responseMessage.setMsg("授权成功");
                                    responseMessage.setData(openId);
                                    jsCallback.onCallBack(GsonUtil.GsonString(responseMessage));
                                }
                            }
                        }
                    }

                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void weChatAuth(CallBackFunction js) {
        // Requires the WeChat app; without it, code 3 is sent at once. The loading dialog shown in
        // onStart is dismissed by every other callback, and onResume also covers it through
        // pendingDismissLoading.
        jsCallback = js;
        if (AppUtil.isWeChatAppInstalled(getViewActivity())) {
            AuthUtil.weichatAuth(this, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    showLoadingDialog();
                    pendingDismissLoading = true;
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    dismissLoadingDialog();
                    if (map == null) {
                        notifyPayAuth(false, null, "");
                        return;
                    }

                    // Success needs a non-null openid entry. The openid is stored through SPUtil
                    // and sent along with the name entry, which may be null.
                    if (map.containsKey("openid") && map.get("openid") != null) {
                        Toast.makeText(BaseWebActivity.this, "授权成功", Toast.LENGTH_LONG).show();
                        SPUtil.setWechatAuthOpenId(BaseWebActivity.this, map.get("openid"));
                        notifyPayAuth(true, map.get("openid"), map.get("name"));
                    } else {
                        Toast.makeText(BaseWebActivity.this, "获取提现账号失败", Toast.LENGTH_LONG).show();
                        notifyPayAuth(false, null, "");
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    dismissLoadingDialog();
                    Toast.makeText(BaseWebActivity.this, "授权失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    dismissLoadingDialog();
                    notifyPayAuth(false, null, "");
                }
            });
        } else {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(3);
            responseMessage.setMsg("请检查是否安装了微信");
            jsCallback.onCallBack(GsonUtil.GsonString(responseMessage));
        }
    }

    @Override
    public void onResume() {
        // Loads url when the WebView reports no URL yet, as on the first resume after initView;
        // later resumes reload only while needRefresh is true.
        super.onResume();
        if (webView == null) return;
        if (StringUtil.isEmpty(webView.getUrl())) {
            webView.loadUrl(url);
        } else if (needRefresh) {
            webView.reload();
        }
        if (pendingDismissLoading) {
            dismissLoadingDialog();
            pendingDismissLoading = false;
        }
    }

    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {
        // Every new page clears forceFinish and records the start step with the page URL.
        forceFinish = false;
        permissionManager.recordStep("onPageStart", url);
    }

    @Override
    public void onPageFinish() {
        String.valueOf(System.currentTimeMillis() - startTime);
        permissionManager.recordStep("onPageFinish").report();
    }

    @Override
    public void onCallPhone(String mobile) {
        call(mobile);
    }

    @Override
    public void setNTitle(String title) {
        setTitle(title);
    }

    /**
     * 页面销毁前，务必将WEBVIEW实例销毁
     */
    private void destroyWebView() {
        // Detaches the WebView from its parent and drops both clients before destroy, then nulls
        // the field so onResume skips its work.
        if (webView != null) {
            if (webView.getParent() != null)
                ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void finish() {
        // For these four from values, RESULT_OK is set, so the caller sees success whichever way
        // the page was left.
        if (fromSource.equals("userresume_zm") || fromSource.equals("homeme_zm") || fromSource.equals("homeme_qtbao") || fromSource.equals("SignDetailComplaint")) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    // Public hook for subclasses; the returned suffix and AppConfig.APP_UA are appended to the
    // default user agent in initWebSettings.
    public String getUserAgentSuffix() {
        return UserAgentConfig.SUFFIX;
    }

    /**
     * 配置webview
     */
    private void initWebSettings() {
        // Configures the WebView, attaches the lifecycle and event bridges, then chooses the
        // content. Only the loadContent path installs the chrome client, the page client and the
        // bridge subscribers; the url itself is loaded later by onResume.
        WebSettings webSettings = webView.getSettings();
        /*设置js可用*/
        webSettings.setJavaScriptEnabled(true);
        /*开启storage支持*/
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        /*打开地理定位*/
        webSettings.setGeolocationEnabled(true);
        /*开启database storage API功能*/
        webSettings.setDatabaseEnabled(true);
        // Geolocation data is kept under the app's files directory.
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
        /*自定义UA参数*/
        webSettings.setUserAgentString(webSettings.getUserAgentString() + getUserAgentSuffix() + AppConfig.APP_UA);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        /*开启AppCache缓存*/
        webSettings.setAppCacheEnabled(true);
        /*禁止通过 file:// 访问文件*/
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        /*回调生命周期，给JS发特定事件*/
        getLifecycle().addObserver(new CallJsLifeCycleChanged(webView));
        /*H5 和端的事件监听-独立对外*/
        JsBridgeHandlers.addEventListener(this,this,webView);

        webView.requestFocus();
        // Remote debugging of web contents is turned on only in debug builds on KitKat and later.
        if (AppConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        /*5.0以上HTTPS页面按兼容模式加载HTTP混合内容*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // htmlContent wins over url. On that path loadContent never runs, so the page gets no JS
        // subscribers, no file chooser and no progress bar updates.
        if (!StringUtil.isEmpty(htmlContent)) {
            webView.loadData(htmlContent, "text/html; charset=UTF-8", null);
        } else if (StringUtil.isEmpty(url)) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        } else {
            loadContent();
        }
        /**
         * 禁止长按保存图片
         * 针对android8.0/8.1,在WebView设置LongClick监听,并让其return true
         */
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press is consumed only for UNKNOWN_TYPE hits on API 26 and 27; other hit
                // types and versions keep the default handling.
                int type = webView.getHitTestResult().getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
                        return true;//屏蔽WebView长按事件
                    }
                }
                return false;
            }
        });
    }

    // Installs the chrome client for progress, file choosing, fullscreen video and geolocation,
    // then the page client and the JS bridge. Each typed subscriber is paired with a callback on
    // this activity, so a bridge call from the page ends in one of the handle methods below.
    private void loadContent() {
        webView.setWebChromeClient(new WebChromeClient() {
            /*选项已点击时，关闭弹窗不回调空结果*/
            public boolean stateHelper = false;

            @Nullable
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(BaseWebActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return frameLayout;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only defers to the superclass, so page titles never change the native title;
                // setNTitle and the native-title bridge call do that.
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value makes it visible again and shows that
                // percentage.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            /*5.0以上文件选择，按accept类型分别处理图片、视频和其他文件*/
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A still-pending callback from an earlier chooser is answered with null before
                // the new one replaces it.
                if (filePathCallbackLollipop != null) {
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }

                if (fileChooserParams != null && null != fileChooserParams.getAcceptTypes() && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                    filePathCallbackLollipop = filePathCallback;
                    ActionSheetBuilder builder = ActionSheetBuilder.with(BaseWebActivity.this)
                            .withItemTexts("拍照", "我的相册")
                            .withItemClicks(v -> {
                                // 拍照
                                stateHelper = true;
                                // Camera path: if granted, the camera opens. If never asked, a
                                // compliance request with code 104 is made and finished in
                                // initView's callback. If asked before, the guidance dialog is
                                // shown and the chooser is answered with null.
                                if (hasCameraPermission(Manifest.permission.CAMERA)) {
                                    takenPhotoFile = CameraUtil.takePhoto(BaseWebActivity.this, REQUEST_CAMERA);
                                } else {
                                    if (!PermissionHelper.instance.isPermissionShowed(BaseWebActivity.this, PermissionComplianceManager.Code.getCODE_WEB(), Manifest.permission.CAMERA)) {
                                        requestCameraPermission();
                                    } else {
                                        showTrackDialog(Manifest.permission.CAMERA);
                                        if (filePathCallbackLollipop != null) {
                                            filePathCallbackLollipop.onReceiveValue(null);
                                            filePathCallbackLollipop = null;
                                        }
                                    }
                                }
                            }, v -> {
                                // 相册
                                stateHelper = true;
                                takenPhotoFile = CameraUtil.takePhotoByLocal(BaseWebActivity.this, REQUEST_FILE_CHOOSER);
                            });
                    // stateHelper tells the dismiss listener that an item was tapped and is reset
                    // for the next sheet. Dismissing without a choice answers null.
                    builder.withDismissListener(dialog -> {
                        if (stateHelper) {
                            stateHelper = false;
                        } else {
                            filePathCallbackLollipop.onReceiveValue(null);
                            filePathCallbackLollipop = null;
                        }
                    });
                    builder.show();

                } else if (fileChooserParams != null && null != fileChooserParams.getAcceptTypes() && fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
                    filePathCallbackLollipop = filePathCallback;
                    requestRunPermission(new String[]{Manifest.permission.CAMERA}, new PermissionCallback2() {
                        @Override
                        public void onGranted() {
                            recordVideo();
                        }
                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            ToastUtil.showShortStr("请开启相机权限");
                            if (filePathCallbackLollipop != null) {
                                filePathCallbackLollipop.onReceiveValue(null);
                                filePathCallbackLollipop = null;
                            }
                        }
                    });
                } else if (fileChooserParams != null) {
                    filePathCallbackLollipop = filePathCallback;
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                }
                // Always returns true, so WebView waits for the stored callback instead of showing
                // its own chooser.
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                exitFullscreen();
            }

            /*显示javaScript中对后台js的请求(某地理位置确认)*/

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                /*询问用户是否同意他的请求*/
                new android.app.AlertDialog.Builder(BaseWebActivity.this)
                        .setMessage("“" + origin + "”请求获取您的位置信息")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                        .show();
                // The dialog above answers the callback itself. Each answer passes retain false,
                // so the choice is not remembered for the origin.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // Overloads called by older WebViews, hence no @Override. All three store the
            // single-Uri callback that onActivityResult completes.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                filePathCallback = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_FILE_CHOOSER);
            }

            // Opens any file type; acceptType is not consulted, and the chooser title is the same
            // as in the image overload.
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                filePathCallback = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_FILE_CHOOSER);
            }

            // Offers camera or album like the Lollipop image path, but the sheet has no dismiss
            // listener attached.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                filePathCallback = valueCallback;

                ActionSheetBuilder builder = ActionSheetBuilder.with(BaseWebActivity.this)
                        .withItemTexts("拍照", "我的相册")
                        .withItemClicks(v -> {
                            takenPhotoFile = CameraUtil.takePhoto(BaseWebActivity.this, REQUEST_CAMERA);
                        }, v -> {
                            takenPhotoFile = CameraUtil.takePhotoByLocal(BaseWebActivity.this, REQUEST_FILE_CHOOSER);
                        });
                builder.show();
            }

        });

        // CustomWebViewClient reports page events back through the PageListener methods of this
        // activity.
        CustomWebViewClient client = new CustomWebViewClient(webView, this);
        client.setListener(this);
        webView.setWebViewClient(client);

        // The injector is created before the handlers, so both callNative and default messages go
        // to its dispatcher, where each subscribe call below adds a handler.
        jsBridge = JsBridgeInjector.inject(webView);
        webView.registerHandler("callNative", new JsMessageHandler(jsBridge.getMessageDispatcher()));
        webView.setDefaultHandler(new JsDispatchHandler(jsBridge.getMessageDispatcher()));

        jsBridge.subscribe(new WebViewSubscribe(this, webView));
        jsBridge.subscribe(new ActivitySubscribe(this));
        jsBridge.subscribe(new JumpToBrowserSubscribe(this));
        jsBridge.subscribe(new LaunchAppSubscribe(this));
        jsBridge.subscribe(new CopyToClipBoardSubscribe(this));
        jsBridge.subscribe(new ActivityEventSubscribe(this));
        jsBridge.subscribe(new SomeSubscribe(this));
        // Notifications from the page are forwarded to JsBridgeHandlers.notifyFromJs.
        NotifyCallbackSubscribe notifyCallbackSubscribe = new NotifyCallbackSubscribe();
        notifyCallbackSubscribe.setNotifyCallback(JsBridgeHandlers::notifyFromJs);
        jsBridge.subscribe(notifyCallbackSubscribe);

        // Each subscriber is registered and then given its callback. All of this happens in
        // initView, before onResume loads the page, so no page message can arrive before a
        // callback is set.
        RefreshSubscribe refreshSubscribe = new RefreshSubscribe();
        jsBridge.subscribe(refreshSubscribe);
        refreshSubscribe.setCallback(this::handleRefresh);

        DisplayHeadSubscribe displayHeadSubscribe = new DisplayHeadSubscribe();
        jsBridge.subscribe(displayHeadSubscribe);
        displayHeadSubscribe.setCallback(this::handleDisplayHead);

        NativeTitleSubscribe nativeTitleSubscribe = new NativeTitleSubscribe();
        jsBridge.subscribe(nativeTitleSubscribe);
        nativeTitleSubscribe.setCallback(this::handleNativeTitle);

        UserInfoSubscribe userInfoSubscribe = new UserInfoSubscribe();
        jsBridge.subscribe(userInfoSubscribe);
        userInfoSubscribe.setCallback(js -> JsBridgeHandlers.getUserInfo(this, js));

        ShareBtnSubscribe shareBtnSubscribe = new ShareBtnSubscribe();
        jsBridge.subscribe(shareBtnSubscribe);
        shareBtnSubscribe.setCallback(this::handleShareBean);

        ShareSubscribe shareSubscribe = new ShareSubscribe();
        jsBridge.subscribe(shareSubscribe);
        shareSubscribe.setCallback(this::shareWeb);

        JumpSubscribe jumpSubscribe = new JumpSubscribe();
        jsBridge.subscribe(jumpSubscribe);
        jumpSubscribe.setCallback(this::handleJumpBean);

        LoginSubscribe loginSubscribe = new LoginSubscribe();
        jsBridge.subscribe(loginSubscribe);
        loginSubscribe.setCallback(this::handleLogin);

        CommonJumpSubscribe commonJumpSubscribe = new CommonJumpSubscribe();
        jsBridge.subscribe(commonJumpSubscribe);
        commonJumpSubscribe.setCallback((str, js) -> {
            JsBridgeHandlers.commonJump(this, str, js);
        });
        
        StartEventSubscribe startLaunchSubscribe = new StartEventSubscribe();
        jsBridge.subscribe(startLaunchSubscribe);
        startLaunchSubscribe.setCallback((str, js) -> {
            JsBridgeHandlers.setStartEvent(this, str, js);
        });

        GetStartEventSubscribe getStartEventSubscribe = new GetStartEventSubscribe();
        jsBridge.subscribe(getStartEventSubscribe);
        getStartEventSubscribe.setCallback(js -> JsBridgeHandlers.getStartEvent(this, js));

        ContactServiceSubscribe contactServiceSubscribe = new ContactServiceSubscribe();
        jsBridge.subscribe(contactServiceSubscribe);
        contactServiceSubscribe.setCallback(js -> JsBridgeHandlers.contactService(this, js));


        // Auth calls land in alipayAuth and weChatAuth, which keep the CallBackFunction in
        // jsCallback for the later result.
        AlipayAuthSubscribe alipayAuthSubscribe = new AlipayAuthSubscribe();
        jsBridge.subscribe(alipayAuthSubscribe);
        alipayAuthSubscribe.setCallback(this::alipayAuth);

        WeChatAuthSubscribe weChatAuthSubscribe = new WeChatAuthSubscribe();
        jsBridge.subscribe(weChatAuthSubscribe);
        weChatAuthSubscribe.setCallback(this::weChatAuth);

        DownloadHandler downloadHandler = new DownloadHandler();
        jsBridge.subscribe(downloadHandler);
        downloadHandler.setCallback(this::startDownload);

        SingleShareSubscribe singleShareSubscribe = new SingleShareSubscribe();
        jsBridge.subscribe(singleShareSubscribe);
        singleShareSubscribe.setCallback(this::handleSingleShare);

        DeviceNoHandler deviceNoHandler = new DeviceNoHandler();
        jsBridge.subscribe(deviceNoHandler);
        deviceNoHandler.setCallback(this::requestDeviceId);

        //拦截 WebView 文件下载
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(
                    String url,
                    String userAgent,
                    String contentDisposition,
                    String mimetype,
                    long contentLength) {

                // A download link is handed to any app that handles ACTION_VIEW for it; parse or
                // start failures, such as no matching activity, are swallowed.
                try {
                    Uri file = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, file);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

    }

    // Copies only non-empty fields into the bundle and opens the download service route; nothing
    // is sent back to the page.
    private void startDownload(DownloadBean downloadBean) {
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

    private void requestCameraPermission() {
        // Code 104 here is the one checked by the result callback installed in initView, which
        // opens the camera on a grant.
        complianceManager.requestPermissions(this, PermissionComplianceManager.Code.getCODE_WEB(), Manifest.permission.CAMERA, "为给您提供图片反馈功能，我们需要使用您的摄像功能，请开启相应权限", 104);
    }

    private void handleNativeTitle(NativeTitleBean bean, CallBackFunction js) {
        // Posts to the UI thread before touching views. An empty title answers code -1 and leaves
        // the current title unchanged.
        runOnUiThread(() -> {
            ResponseMessage responseMessage = new ResponseMessage();
            if (!TextUtils.isEmpty(bean.getTitle())) {
                setTitle(bean.getTitle());
                js.onCallBack(GsonUtil.GsonString(responseMessage));
            } else {
                responseMessage.setCode(-1);
                responseMessage.setMsg("title为空");
                js.onCallBack(GsonUtil.GsonString(responseMessage));
            }
        });
    }

    private void handleSingleShare(SingleShareBean bean, CallBackFunction js) {
        // Builds web share params and opens the share flow. A null bean does nothing, and js is
        // never answered.
        if (bean != null) {
            ShareParams shareParams = new ShareParams().withTitle(bean.getTitle()).withDesc(bean.getDesc())
                    .withWebUrl(bean.getPath()).withImgUrl(bean.getImageUrl()).withType(ShareType.WEB)
                    .withPlatform(bean.getSharePlatform());
            ShareManager.getInstance().jumpToShare(this, shareParams);
        }
    }

    private void requestDeviceId(CallBackFunction js) {
        // A denial shows the deny dialog and sends nothing to js. On a grant, the original IMEI is
        // used unless AppUtil returns the text "imei is empty". In that case Android 10 and later
        // fall back to getDeviceOaid, and earlier versions to getIMEI.
        requestRunPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionCallback2() {
            @Override
            public void onDenied(List<String> deniedPermissions) {
                showPermissionDenyDialog();
            }
            @Override
            public void onGranted() {
                AppUtil.getDeviceImei(BaseWebActivity.this);
                String deviceNo;
                String oriIMEI = AppUtil.getOriginIMEI(BaseWebActivity.this);
                if (oriIMEI.equals("imei is empty")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        deviceNo = AppUtil.getDeviceOaid(BaseWebActivity.this);
                    } else {
                        deviceNo = AppUtil.getIMEI(BaseWebActivity.this);
                    }
                } else {
                    deviceNo = AppUtil.getOriginIMEI(BaseWebActivity.this);
                }
                ResponseMessage reponseMessage = new ResponseMessage();
                DeviceIdBean bean = new DeviceIdBean();
                bean.setDeviceId(deviceNo);
                reponseMessage.setData(bean);
                js.onCallBack(GsonUtil.GsonString(reponseMessage));
            }
        });
    }

    /**
     * 处理登录事件
     *
     * @param loginCb 登录结果回调
     */
    private void handleLogin(CallBackFunction loginCb) {
        // When logged out, the callback is stored and the login route opens for REQUEST_LOGIN,
        // answered later in onActivityResult; when logged in, the page is answered at once.
        if (LoginUtil.isLogout(this)) {
            loginCallback = loginCb;
            ArouterNavigator.newInstance("/login/login").navigation(this, REQUEST_LOGIN);
            return;
        }
        JsBridgeHandlers.successLogin(this,loginCb);
    }

    private void handleRefresh(RefreshBean bean) {
        // Only stores the flag; onResume performs the reload.
        needRefresh = bean.refresh;
    }

    private void handleShareBean(ShareBean bean, CallBackFunction js) {
        // Only non-empty fields overwrite the current share data, so partial updates keep earlier
        // values; showCopyUrl is always replaced. Showing the button also forces the right text
        // hidden.
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                shareImage = bean.getImgUrl();
            }
            if (!TextUtils.isEmpty(bean.getDesc())) {
                shareContent = bean.getDesc();
            }
            if (!TextUtils.isEmpty(bean.getTitle())) {
                shareTitle = bean.getTitle();
            }
            if (!TextUtils.isEmpty(bean.getLink())) {
                shareLink = bean.getLink();
            }
            showCopyUrl = bean.isShowCopyUrl();
            if (bean.isShowBtn()) {
                showRightButton();
                setRightVisible(View.GONE);
            } else {
                hideRightButton();
            }
            js.onCallBack(GsonUtil.GsonString(new ResponseMessage<>()));
        });
    }

    private void handleDisplayHead(DisplayHeadBean bean, CallBackFunction js) {
        // Shows or hides the whole title bar on the UI thread, then answers with an empty success
        // message.
        runOnUiThread(() -> {
            if (bean.isShow()) {
                setTitleVisibility(View.VISIBLE);
            } else {
                setTitleVisibility(View.GONE);
            }
            js.onCallBack(GsonUtil.GsonString(new ResponseMessage<>()));
        });
    }

    private void shareWeb(CallBackFunction js) {
        // Uses shareLink as it is, without the fallback to url that onShareClick applies.
        runOnUiThread(() -> {
            ShareUtil.showShare(this, shareImage, shareTitle, shareContent, shareLink, null, showCopyUrl);
            js.onCallBack(GsonUtil.GsonString(new ResponseMessage<>()));
        });
    }

    // Black container for fullscreen video. Consuming every touch keeps taps from reaching the
    // views underneath it in the decor.
    public static class FullscreenHolder extends FrameLayout {

        @SuppressWarnings("deprecation")
        @SuppressLint("InlinedApi")
        public FullscreenHolder(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * 全屏显示自定义视图
     *
     * @param view     要全屏显示的视图
     * @param callback 视图隐藏时回调给WebChromeClient
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        /*判断之前有没有显示 */
        if (customView != null) {
            // A second request while a view is already shown is refused by telling WebView the new
            // view is hidden.
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        // The holder is added to the window's decor view, so it covers the title bar and the
        // WebView; its height is set to DensityUtil's screen height.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenHolder = new FullscreenHolder(this);
        fullscreenHolder.addView(view, FULLSCREEN_PARAMS);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = DensityUtil.getScreenHeight(this);
        decor.addView(fullscreenHolder, params);
        customView = view;
        // Passing false sets FLAG_FULLSCREEN, which hides the status bar while the video is shown.
        setFullscreenFlag(false);
        customViewCallback = callback;
    }


    /**
     * 退出全屏
     */
    private void exitFullscreen() {
        /*判断自定义View是不是为空*/
        if (customView == null) {
            return;
        }
        // Passing true clears FLAG_FULLSCREEN before the holder is removed from the decor.
        setFullscreenFlag(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenHolder);
        fullscreenHolder = null;
        customView = null;
        // WebView is notified only after both fields are cleared, so customView is already null
        // when it reacts.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void setFullscreenFlag(boolean needFullscreen) {
        // The mask limits the change to FLAG_FULLSCREEN: true gives 0, which clears the flag, and
        // false gives FLAG_FULLSCREEN, which sets it.
        int flag = needFullscreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void handleJumpBean(JumpBean jumpBean, CallBackFunction callback) {
        // A non-empty text turns the right text into a green link that opens another
        // BaseWebActivity, passing the URL as prdUrl, the first key initView reads. isShowBtn then
        // decides visibility, and the share icon is hidden when the text shows.
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(jumpBean.getText())) {
                setRightTextColor(getResources().getColor(R.color.green_v46));
                setRightText(jumpBean.getText(), view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", StringUtil.getNonNUllString(jumpBean.getText()));
                    bundle.putString("prdUrl", jumpBean.getUrl());
                    ActivityLauncher.startActivity(BaseWebActivity.this, BaseWebActivity.class, bundle);
                });
            }
            if (jumpBean.isShowBtn()) {
                setRightVisible(View.VISIBLE);
                hideRightButton();
            } else setRightVisible(View.GONE);
            callback.onCallBack(GsonUtil.GsonString(new ResponseMessage<>()));
        });
    }

    private void sendPushNotification(PushMessageBean pushMessageBean) {
        // dataId is turned into a string before it is passed with the type and order number.
        NotificationHelper.getInstance().sendNotificationMsg(this, pushMessageBean.getType(), String.valueOf(pushMessageBean.getDataId()), pushMessageBean.getPushOrderNumber());
    }

    private void showPermissionDenyDialog() {
        // One dialog is reused across denials; isAdded keeps the same fragment from being shown
        // twice, and its listener dismisses it.
        if (permissionDenyDialog == null) {
            permissionDenyDialog = new PermissionDenyDialog();
            permissionDenyDialog.setPermissionDialogListener(() -> {
                ContextCompat.checkSelfPermission(BaseWebActivity.this, Manifest.permission.CAMERA);
                permissionDenyDialog.dismiss();
            });
        }
        permissionDenyDialog.setSubTitle("对不起，您已禁用设备信息读取权限");
        if (!permissionDenyDialog.isAdded())
            permissionDenyDialog.show(getSupportFragmentManager(), "PermissionDenyDialog");
    }

    // Created lazily by showTrackDialog and reused afterwards.
    public TrackDialog trackDialog;

    private void showTrackDialog(String tag) {
        // Sets the permission tag and web code on each call, and skips showing when the activity
        // is finishing or destroyed.
        if (trackDialog == null) {
            trackDialog = new TrackDialog(this);
        }
        trackDialog.setTrackThird(tag, PermissionComplianceManager.Code.getCODE_WEB());
        if (!isDestroyed() && !isFinishing())
            trackDialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }
}

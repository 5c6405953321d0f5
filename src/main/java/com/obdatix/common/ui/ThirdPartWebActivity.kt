/*
 * Hosts an external web page in a WebView that is built in code and configured from route extras:
 * the target URL, the JS bridge type, the refresh flag and the title bar visibility. initView
 * reads the extras first and then calls initWebSetting, which installs the clients and the JS
 * interface. The page itself loads only in onResume. For file uploads, the page's callback is
 * stored in uploadMessage or uploadMessages, an action sheet offers camera or gallery through
 * CameraUtil, and onActivityResult answers the stored callback and clears it. Methods marked
 * @JavascriptInterface run off the UI thread, so any WebView work they do is posted back to the
 * WebView.
 */
package com.obdatix.common.ui

import analytics.click.EventTracker
import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Picture
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import app.AppConfig
import com.obdatix.common.R
import com.obdatix.common.component.dialog.PermissionDenyDialog
import app.util.CameraUtil
import app.util.StringUtil2
import app.util.ToastUtil
import com.obdatix.common.jsbridge.QtsWebView
import com.obdatix.common.util.AppUtil
import app.web.jsbridge.CustomWebViewClient
import com.obdatix.lib.base.mvp.AbsActivity
import app.util2.mvp.BaseView
import app.util2.mvp.IPresenter
import app.util2.permission.PermissionCallback2
import app.main.lib.router.core.param.RouteParamParser
import com.obdatix.widget.dialog.sheet.ActionSheet
import java.io.File

/**
 * 承载第三方网页的页面
 */
@Route(path = "/common/third_part_web")
@SuppressLint("SetJavaScriptEnabled", "NewApi")
class ThirdPartWebActivity<T : IPresenter?> : AbsActivity<T>() , BaseView<T>, CustomWebViewClient.PageListener,
        View.OnClickListener {
    /**
     * onActivityResult dispatches on these request codes. Code 1 serves both the gallery pick and
     * the generic content chooser, so both return through the same branch.
     */
    companion object {
        const val requestFileChooser = 1
        const val requestTakePhoto = 2
    }
    /**
     * Created in initView rather than inflated, and set to null by destroyWebView, which is why
     * every later use goes through safe calls.
     */
    var webView: QtsWebView? = null
    /**
     * Read from the "targetUrl" extra. If it is empty, initWebSetting finishes the activity.
     * onResume loads it only while the WebView has no URL yet.
     */
    var targetUrl //页面地址
            : String? = null
    /**
     * Callback for the single-URI chooser used below API 21. It is set to null after one value is
     * delivered so that it is never answered twice.
     */
    private var uploadMessage //上传文件
            : ValueCallback<Uri>? = null
    /**
     * Callback for the array chooser on API 21 and above. onShowFileChooser answers any older one
     * with null before replacing it, so no pending request is left unanswered.
     */
    private var uploadMessages: ValueCallback<Array<Uri>>? = null
    /**
     * Target file returned by CameraUtil. The requestTakePhoto branch delivers it only if the file
     * exists on disk.
     */
    private var photoFile: File? = null
    /**
     * Reset to false on every page start. While it is true, the back button and back key finish
     * the activity instead of walking the history.
     */
    private var shouldCloseOnBack = false //是否返回后直接关闭页面
    /**
     * When true, every resume after the first reload reloads the page that is already loaded.
     */
    private var canRefresh = false

    /**
     * Detaches the view from its parent, swaps in inert clients so that no callbacks reach this
     * activity after destroy, then destroys it and clears the field. Later safe calls on webView
     * then do nothing.
     */
    private fun destroyWebView() {
        if (webView == null) {
            return
        }
        if (webView!!.parent != null) {
            val parent = webView!!.parent as ViewGroup
            parent.removeView(webView)
        }
        webView?.webChromeClient = null
        webView?.webViewClient = android.webkit.WebViewClient()
        webView?.destroy()
        webView = null
    }

    /**
     * 初始化WebView控件
     */
    private fun initWebSetting() {
        val setting = webView?.settings
        setting?.javaScriptEnabled = true
        setting?.domStorageEnabled = true
        setting?.builtInZoomControls = true
        setting?.useWideViewPort = true
        setting?.loadWithOverviewMode = true
        setting?.databaseEnabled = true
        setting?.setSupportZoom(false)
        setting?.setGeolocationEnabled(true)
        setting?.setAllowFileAccess(false)
        setting?.savePassword = false

        // The geolocation database goes under filesDir, or under cacheDir if filesDir is null. Any
        // exception is swallowed, leaving the default path.
        try {
            val filedir = filesDir
            if (filedir != null) {
                setting?.setGeolocationDatabasePath(filedir.path)
            } else {
                val cacheDir = cacheDir
                cacheDir?.let { setting?.setGeolocationDatabasePath(it.absolutePath) }
            }
        } catch (e: Exception) {
        }
        // Appends a suffix and the version name to the default agent. For example, agent "X" with
        // version "1.2" becomes "X-demoapp-student-android-1.2".
        val userAgent = setting?.userAgentString
        setting?.userAgentString = "$userAgent-demoapp-student-android-" + AppConfig.VERSION_NAME
        setting?.javaScriptCanOpenWindowsAutomatically = true
        setting?.cacheMode = WebSettings.LOAD_DEFAULT
        // 字号的大小（系统默认为NORMAL）:可改为(SMALLER/NORMAL/BIGGER/LARGER)
        setting?.textSize = WebSettings.TextSize.NORMAL
        // 设置应用缓存
        setting?.setAppCacheEnabled(true)
        //h5的文件可以访问本地文件
        setting?.setAllowFileAccess(true)
        webView?.requestFocus()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //这行代码的意思是https页面中http的图片等资源可按兼容模式加载，脚本不会加载
            setting?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // An empty URL shows a toast and finishes. The return skips installing the clients and the
        // JS interface.
        if (StringUtil2.isEmpty(targetUrl)) {
            ToastUtil.showShortStr(getString(R.string.extras_error))
            finish()
            return
        }
        // loadWebUrl only installs clients. The actual loadUrl happens in onResume.
        loadWebUrl()
        thirdPartJsInteractive()
    }

    private fun loadWebUrl() {
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar hides at 100 and reappears for the next load. For example, a new page
                // reporting 10 makes the bar visible again with progress 10.
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.web_progress_bar).visibility = View.GONE
                } else {
                    if (findViewById<ProgressBar>(R.id.web_progress_bar).visibility == View.GONE) {
                        findViewById<ProgressBar>(R.id.web_progress_bar).visibility = View.VISIBLE
                    }
                    findViewById<ProgressBar>(R.id.web_progress_bar).progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) { //获取标题
                super.onReceivedTitle(view, title)
            }

            // Each button answers the callback once. A cancel by back press also denies. The third
            // argument false means the choice is not remembered for later requests.
            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) { //配置权限（同样在WebChromeClient中实现）
                android.app.AlertDialog.Builder(this@ThirdPartWebActivity)
                        .setMessage("“$origin”请求获取您的位置信息")
                        .setPositiveButton(android.R.string.ok) { _, _ -> callback?.invoke(origin, true, false) }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.invoke(origin, false, false) }
                        .setOnCancelListener { callback?.invoke(origin, false, false) }
                        .show()
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
            }

            // While a video loads, an empty frame that fills its parent is shown instead of a
            // spinner.
            override fun getVideoLoadingProgressView(): View { //视频加载时进程loading
                val frameLayout = FrameLayout(this@ThirdPartWebActivity)
                frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return frameLayout
            }

            // The one-argument form goes straight to the gallery, the two-argument form opens a
            // system chooser for any file type under requestFileChooser, and the three-argument
            // form shows the camera/gallery sheet. All three store the single-URI callback.
            fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
                uploadMessage = uploadMsg
                selectPhoto()
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                uploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "*/*"
                startActivityForResult(Intent.createChooser(i, "选择图片"), requestFileChooser)
            }

            override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
                uploadMessage = uploadMsg
                showPhotoChooser()
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                if (uploadMessages != null) {
                    uploadMessages?.onReceiveValue(null)
                    uploadMessages = null
                }
                uploadMessages = filePathCallback
                showPhotoChooser()
                return true
            }

            // The first item asks for the camera permission and then takes a photo. The second
            // item opens the gallery. Dismissing the sheet without picking anything answers
            // uploadMessages with null.
            private fun showPhotoChooser() {
                ActionSheet.with(this@ThirdPartWebActivity)
                        .withItemTexts("拍照", "我的相册")
                        .withItemClicks(object : ActionSheet.ItemClickListener {
                            override fun onClick(v: View) {
                                EventTracker.onClick(v)
                                // Set before the sheet closes, so the dismiss caused by this click
                                // does not cancel the callback that the camera result still needs.
                                // The dismiss listener consumes the flag.
                                setShouldFilterNextDismiss(true)
                                requestRunPermission(arrayOf(Manifest.permission.CAMERA), object : PermissionCallback2 {
                                    override fun onGranted() {
                                        photoFile = CameraUtil.takePhoto(this@ThirdPartWebActivity, requestTakePhoto)
                                    }

                                    override fun onDenied(paramList: List<String>?) {
                                        showNoTakePhotoPermissionDialog()
                                    }
                                })
                            }
                        }, object : ActionSheet.ItemClickListener {
                            override fun onClick(v: View) {
                                EventTracker.onClick(v)
                                setShouldFilterNextDismiss(true)
                                selectPhoto()
                            }
                        })
                        .withDismissListener(object : DialogInterface.OnDismissListener {
                            override fun onDismiss(di: DialogInterface?) {
                                // A dismiss that follows an item click only clears the flag. Any
                                // other dismiss, such as a tap outside or back, is treated as a
                                // cancel.
                                if (getShouldFilterNextDismiss()) {
                                    setShouldFilterNextDismiss(false)
                                    return
                                }
                                if (uploadMessages != null) {
                                    uploadMessages?.onReceiveValue(null)
                                    uploadMessages = null
                                }
                            }
                        }
                        )
                        .show()
            }

            // This flag lives on the chrome client instance, so all sheets shown by one client
            // share it.
            private var stateHelper = false
            fun getShouldFilterNextDismiss(): Boolean {
                return stateHelper
            }

            fun setShouldFilterNextDismiss(stateHelper: Boolean) {
                this.stateHelper = stateHelper
            }
        }
        // This activity is the page listener, so onPageStart, onPageFinish and onCallPhone are
        // called from this client.
        val client = CustomWebViewClient(webView, this)
        client.setListener(this)
        webView?.webViewClient = client
        webView?.setDownloadListener(object : DownloadListener {
            // Downloads are handed to whichever app handles ACTION_VIEW for the URL. Failures,
            // such as a missing handler, are ignored.
            override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
                try {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * The gallery result returns under requestFileChooser. photoFile is overwritten with whatever
     * CameraUtil returns here.
     */
    private fun selectPhoto() {
        photoFile = CameraUtil.takePhotoByLocal(this, requestFileChooser)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_base_web
    }

    override fun initView() {
        webView = QtsWebView(this)
        // One shared no-op picture listener is set on every instance.
        webView?.setPictureListener(EmptyPictureListener.instance)
        val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Clearing the container first guarantees that only this WebView is in it.
        findViewById<LinearLayout>(R.id.ll_webview_container)?.removeAllViews()
        findViewById<LinearLayout>(R.id.ll_webview_container)?.addView(webView, lp)
        // Missing extras fall back to these defaults. With no URL the activity finishes, -1
        // installs no JS interface, no refresh happens on resume, and the title bar stays visible.
        intent?.extras?.let {
            targetUrl = RouteParamParser.parse(it, "targetUrl", null)
            jsInterfaceType = RouteParamParser.parse(it, "thirdPartJsType", -1)
            canRefresh = RouteParamParser.parse(it, "canRefresh", false)
            setTitleVisibility(if (RouteParamParser.parse(it, "visible", true)) View.VISIBLE else View.GONE)
        }
        // Must run after the extras are parsed, because it checks targetUrl and uses
        // jsInterfaceType.
        initWebSetting()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ivClose).setOnClickListener(this)
    }

    private fun setTitle(title: String?) {
        // A null title keeps whatever text is already shown.
        if (title != null) {
            findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        }
    }

    /**
     * 设置标题栏显示
     *
     * @param v
     */
    private fun setTitleVisibility(v: Int) {
        findViewById<LinearLayout>(R.id.layTitle).visibility = v
    }

    /**
     * 系统方式打开浏览器
     *
     * @param url
     */
    fun launchBrowser(url: String) {
        val uri = Uri.parse(url)
        //启动浏览器
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        startActivity(intent)
    }

    private fun showNoTakePhotoPermissionDialog() {
        // When the user returns from the dialog, the permission is checked again. If it is
        // granted, the dialog closes and the camera starts. Otherwise uploadMessages is answered
        // with null so that the page's chooser completes.
        val dialog = PermissionDenyDialog()
        dialog.setPermissionDialogListener(object : PermissionDenyDialog.PermissionDialogListener {
            override fun onPermissionResultCheck() {
                if (ContextCompat.checkSelfPermission(this@ThirdPartWebActivity, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED) {
                    dialog.dismiss()
                    photoFile = CameraUtil.takePhoto(this@ThirdPartWebActivity, requestTakePhoto)
                } else {
                    if (uploadMessages != null) {
                        uploadMessages?.onReceiveValue(null)
                        uploadMessages = null
                    }
                }
            }
        })
        dialog.setSubTitle(getString(R.string.camera_denied_title))
        dialog.show(supportFragmentManager, "PermissionDenyDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // On API 21 and above, parseResult turns the result into a URI array, or null on
            // cancel. The older path passes the returned data URI only with RESULT_OK.
            requestFileChooser -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0及以上
                uploadMessages?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
                uploadMessages = null
            } else {
                uploadMessage?.onReceiveValue(if (this.intent != null && resultCode == Activity.RESULT_OK) intent?.data else null)
                uploadMessage = null
            }
            requestTakePhoto -> {
                var selectPhoto: Uri? = null
                val photoFile = photoFile
                if (photoFile != null) {
                    selectPhoto = Uri.fromFile(photoFile)
                    if (!photoFile.exists()) {
                        selectPhoto = null
                    }
                }
                if (selectPhoto != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0及以上
                        uploadMessages?.onReceiveValue(arrayOf(selectPhoto))
                        uploadMessages = null
                    } else {
                        uploadMessage?.onReceiveValue(selectPhoto)
                        uploadMessage = null
                    }
                } else {
                    uploadMessages?.onReceiveValue(null)
                    uploadMessages = null
                    uploadMessage?.onReceiveValue(null)
                    uploadMessage = null
                }
            }
        }
    }

    override fun onPageStart(view: WebView?, url: String?, favicon: Bitmap?) {
        // Every navigation start clears the close-on-back mode.
        shouldCloseOnBack = false
    }

    override fun onPageFinish() {}
    override fun onCallPhone(url: String?) {}
    override fun onDestroy() {
        // Destroys the WebView before the superclass teardown.
        destroyWebView()
        super.onDestroy()
    }

    /**
     * 返回
     */
    fun goBack() {
        // Walks back through the WebView history and finishes only when there is none left.
        if (webView != null && webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            finish()
        }
    }

    override fun onClick(v: View?) {
        EventTracker.onClick(v)
        // The back arrow respects shouldCloseOnBack, while the close button always finishes.
        if (v == findViewById<View>(R.id.ivBack)) {
            if (shouldCloseOnBack) {
                finish()
            } else {
                goBack()
            }
        } else if (v == findViewById<View>(R.id.ivClose)) {
            finish()
        }
    }

    /**
     * 监听物理返回按钮
     *
     * @param keyCode
     * @param event
     * @return
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While shouldCloseOnBack is set, any key press finishes and returns false. Otherwise only
        // back is consumed, returning true after goBack.
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            if (shouldCloseOnBack) {
                finish()
                return false
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                goBack()
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // The first resume loads targetUrl. Later resumes reload only when canRefresh is set.
        webView?.let {
            if (StringUtil2.isEmpty(it.url)) {
                it.loadUrl(targetUrl!!)
            } else {
                if (canRefresh) {
                    it.reload()
                }
            }
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    override fun setNTitle(title: String?) {
        setTitle(title)
    }

    //javascript交互类,js 调用这几个方法均在后台线程中处理，注意不能更新视图
    private var jsInterfaceType = -1
    @SuppressLint("JavascriptInterface")
    private fun thirdPartJsInteractive() {
        // Type 0 exposes this activity to page scripts as "partyMethod" and type 1 as "android".
        // Any other value exposes nothing, and the annotated methods below are then unreachable
        // from the page.
        when (jsInterfaceType) {
            0 -> webView?.addJavascriptInterface(this, "partyMethod")
            1 -> webView?.addJavascriptInterface(this, "android")
        }
    }

    /**
     * 使用系统方式打开web页面
     */
    @JavascriptInterface
    fun Browser(url: String) {
        launchBrowser(url)
    }

    /**
     * 刷新web页面
     */
    @JavascriptInterface
    fun RefreshWeb() {
        // Runs on the bridge thread, so the reload is posted to the WebView's own thread.
        webView?.post(ReloadRunnable(webView!!))
    }

    /**
     * 卸载安卓app
     */
    @JavascriptInterface
    fun uninstallApk(packName: String) {
        AppUtil.deleteApp(this, packName)
    }

    /**
     * 检测安卓端是否安装某个应用
     */
    @JavascriptInterface
    fun CheckAppIsInstall(packageName: String) {
        if (AppUtil.isAppAvailable(this, packageName)) { //app已安装
            // The check runs on the bridge thread. Only the reply, AppInstalledRunnable or
            // AppMissingRunnable depending on the result, is posted to the WebView.
            webView?.post(AppInstalledRunnable(webView!!, packageName))
        } else {
            webView?.post(AppMissingRunnable(webView!!, packageName))
        }
    }

    /**
     * 通过启动页开启另外一个app
     */
    @JavascriptInterface
    fun startAnotherApp(packageName: String) {
        AppUtil.launchApp(this, packageName)
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    fun goback() {
        // Unlike goBack, this always closes the activity, whatever history the WebView has.
        finish()
    }

    @JavascriptInterface
    fun downloadApkFile(whichTask: Int, isInstall: Int, url: String) {
        // Hands the URL to the external browser through launchBrowser.
        launchBrowser(url)
    }

    /**
     * Reloads by loading the current URL again. If the view has no URL, it does nothing.
     */
    class ReloadRunnable(private val view: QtsWebView
    ) : Runnable {
        override fun run() {
            if (StringUtil2.isEmpty(view.url)) {
            } else {
                view.loadUrl(view.url!!)
            }
        }

    }

    /**
     * A single instance is created by the nested holder object on first access to instance, and
     * the constructor is private so no other copy exists.
     */
    class EmptyPictureListener private constructor() : WebView.PictureListener {
        override fun onNewPicture(view: WebView, picture: Picture?) {}

        companion object {
            val instance: EmptyPictureListener
                get() = INSTANCE.instance
        }

        private object INSTANCE {
            val instance = EmptyPictureListener()
        }
    }

}

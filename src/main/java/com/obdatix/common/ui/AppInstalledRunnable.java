package com.obdatix.common.ui;

import com.obdatix.common.jsbridge.QtsWebView;

/**
 * Answers a third-party page's CheckAppIsInstall on the UI thread: the package is installed, so the page's
 * JS function CheckAppIsInstallResult(packageName, 1) is called.
 */
public class AppInstalledRunnable implements Runnable {
    public QtsWebView webView;
    public String packageName;

    public AppInstalledRunnable(QtsWebView webView, String packageName) {
        this.webView = webView;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // Has to run on the UI thread, because WebView calls from other threads are not allowed.
        // The 1 tells the page the app is installed.
        webView.loadUrl("javascript:CheckAppIsInstallResult('" + packageName + "', 1)");
    }
}

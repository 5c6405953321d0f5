/*
 * Reads the target app from intent extras, shows its texts, and gives one button that either
 * launches the installed app or starts a download. The download streams the APK on an IO thread
 * into the file DownloadApp returns for the name. Percent progress goes to the notification and
 * the status text on the main thread. The download is registered and removed with DownloadApp by
 * that file name.
 */
package com.obdatix.common.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.R;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.entity.DownloadApp;
import com.obdatix.common.util.entity.QtsNotification;
import com.obdatix.lib.base.BaseBackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.net.ApiFactory;
import app.util.ToastUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * App download (/service/download), opened by a web page's "showDownload" and the sign-in centre
 * with packageName, targetUrl, title and subTitle: an installed app opens; else its APK is
 * downloaded from targetUrl with a progress notification and handed to the installer.
 */
@Route(path = "/service/download")
public class DownloadActivity extends BaseBackActivity {

    /**
     * These are bound in initView, so they are null before it runs.
     */
    public TextView titleView, subTitleView, statusView;
    public Button button;
    public String packageName, targetUrl;
    public DownloadApp downloadApp;

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_download;
    }

    @Override
    public void initView() {
        packageName = getIntent().getStringExtra("packageName");
        targetUrl = getIntent().getStringExtra("targetUrl");
        String title = getIntent().getStringExtra("title");
        // Only the window title falls back to a fixed default. titleView below shows the raw
        // extra, even when it is null or empty.
        setTitle(TextUtils.isEmpty(title) ? "下载应用" : title);
        titleView = findViewById(R.id.download_title_tv);
        subTitleView = findViewById(R.id.download_sub_title_tv);
        statusView = findViewById(R.id.download_status_tv);
        button = findViewById(R.id.download_btn);
        titleView.setText(title);
        subTitleView.setText(getIntent().getStringExtra("subTitle"));
        downloadApp = new DownloadApp(this);
        // If the app is not installed and targetUrl is empty, the tap does nothing.
        button.setOnClickListener(v -> {
            if (AppUtil.isAppAvailable(this, packageName)) {
                AppUtil.launchApp(this, packageName);
            } else if (!TextUtils.isEmpty(targetUrl)) {
                download();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume, so returning after an install shows the open label.
        button.setText(AppUtil.isAppAvailable(this, packageName) ? "打开应用" : "立即下载");
    }

    /** The APK's file name: the package's, else the address's last part. */
    private String fileName() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName + ".apk";
        }
        String last = Uri.parse(targetUrl).getLastPathSegment();
        return TextUtils.isEmpty(last) ? "app.apk" : last;
    }

    private void download() {
        final String name = fileName();
        final QtsNotification notification = downloadApp.addDownload(targetUrl, name);
        // A null notification from addDownload stops here with a toast, and nothing is fetched.
        if (notification == null) {
            ToastUtil.showShortStr("正在下载中");
            return;
        }
        notification.begin();
        // Disabled until the download ends, so a second tap cannot start another one.
        button.setEnabled(false);
        final File file = downloadApp.getFile(name);
        Observable.<Integer>create(emitter -> {
            Request request = new Request.Builder().url(targetUrl).build();
            try (Response response = ApiFactory.getInstance().getOkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                // Throwing inside create sends the failure to the error callback below instead of
                // the completion one.
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                file.getParentFile().mkdirs();
                // contentLength is -1 when the server sends no length. Then no progress is
                // emitted, and only completion or failure is reported.
                long total = body.contentLength(), done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // The multiplication is done in long so large files cannot overflow:
                            // 1,000,000 of 4,000,000 bytes gives 25. Each 8 KB chunk emits, so the
                            // same percent can repeat.
                            emitter.onNext((int) (done * 100 / total));
                        }
                    }
                }
            }
            // Runs after both try blocks have closed the file and the response, so the installer
            // gets a fully written file.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(progress -> {
                    notification.downloading(progress);
                    statusView.setText("已下载" + progress + "%");
                }, e -> {
                    notification.end();
                    // Removing the entry and the partial file lets a later tap start cleanly.
                    downloadApp.delDownload(name);
                    file.delete();
                    statusView.setText("网络不给力，下载应用失败！");
                    button.setEnabled(true);
                }, () -> {
                    notification.end();
                    // The entry is cleared before installing, so the button can start a new
                    // download even if the install is abandoned.
                    downloadApp.delDownload(name);
                    statusView.setText("下载完成");
                    button.setEnabled(true);
                    downloadApp.installApp(name);
                });
    }
}

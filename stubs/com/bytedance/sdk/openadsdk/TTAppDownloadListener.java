// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk; not served by Maven Central): loads succeed with a blank ad view, reward and full-screen videos report reward and close when shown. Only the members the app calls.
package com.bytedance.sdk.openadsdk;

/** Download progress of an app-install ad; the stand-in never downloads, so it only reports idle. */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}

// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge; not served by Maven Central): a small working native side of the bridge. Pages talk to it through yy:// URLs; under Robolectric a test can play the page by handing such URLs to the BridgeWebViewClient.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}

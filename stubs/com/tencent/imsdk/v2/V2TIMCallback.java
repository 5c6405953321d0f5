// Stand-in for the Tencent IM SDK (com.tencent.imsdk; imsdk 5.1.62 is on Maven Central but needs its native library and servers): a local, in-memory conversation store. Sent messages are stored and acknowledged, history is read back from the store, and a test can deliver a peer's message with V2TIMMessageManager.deliverFromPeer. Only the members the app calls, plus login.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}

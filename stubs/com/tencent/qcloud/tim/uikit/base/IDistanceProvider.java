// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.base;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Formats the distance to a point; the app provides it through ARouter. */
public interface IDistanceProvider extends IProvider {
    String getDistance(String longitude, String latitude);
}

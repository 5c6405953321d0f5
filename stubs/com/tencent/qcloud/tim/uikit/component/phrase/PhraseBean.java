// Stand-in for Tencent's TUIKit chat UI (com.tencent.qcloud.tim.uikit; not served by Maven Central), over the stand-in IM store: a chat layout whose list shows sent, local and received messages, with history loaded from the store. Only the members the app calls.
package com.tencent.qcloud.tim.uikit.component.phrase;

import java.io.Serializable;

/** A saved chat phrase, as the backend returns it. */
public class PhraseBean implements Serializable {
    private long id;
    private String commonTerm;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getCommonTerm() { return commonTerm; }
    public void setCommonTerm(String commonTerm) { this.commonTerm = commonTerm; }
}

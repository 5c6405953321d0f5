/*
 * Builds a text message body: newInstance wraps the given content in a Text, and msgtype stays
 * "text" because nothing can change it.
 */
package com.quanovan.mobile.qts_crash;

import java.io.Serializable;

/**
 * A text message to the team's report robot: {"msgtype":"text","text":{"content":"..."}}.
 */
public class CrashRequest implements Serializable {

    private String msgtype = "text";
    private Text text;

    public static CrashRequest newInstance(String content) {
        CrashRequest request = new CrashRequest();
        request.text = new Text();
        request.text.content = content;
        return request;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public Text getText() {
        return text;
    }

    public static class Text implements Serializable {
        /**
         * Set only through newInstance; a Text made any other way keeps it null.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}

/*
 * Message body sent to a robot hook: a type string and a nested text object, shaped so a JSON
 * serializer emits the format named below.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A DingTalk robot text message: {"msgtype":"text","text":{"content":"..."}}.
 */
public class DingRobot implements Serializable {

    /**
     * Preset to "text" so every message built here has the right type without a setter call.
     */
    private String msgtype = "text";

    private Text text;

    /**
     * Leaves text null; exists so reflective deserializers can build an instance.
     */
    public DingRobot() {
    }

    /**
     * Wraps the content in a new Text, so one call yields a complete message.
     */
    public DingRobot(String content) {
        this.text = new Text(content);
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public Text getText() {
        return text;
    }

    public void setText(Text text) {
        this.text = text;
    }

    public static class Text implements Serializable {
        private String content;

        /**
         * No-arg form kept for deserializers; content stays null until set.
         */
        public Text() {
        }

        public Text(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

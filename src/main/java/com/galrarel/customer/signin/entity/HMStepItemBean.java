package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/**
 * One step of a "help me" task (an element of the JSON array in HMTaskDetailBean.step): its text,
 * an optional picture or link, and the form field the step asks for, if any.
 */
public class HMStepItemBean implements Serializable {

    private String title;
    private String content;
    private String image;
    /**
     * null when the step asks for no input; steps with a form make up submitItemList.
     */
    private Form form;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public Form getForm() {
        return form;
    }

    /** A form field: type is one of TYPE_TEXT, TYPE_PHONE, TYPE_LINK, TYPE_IMG. */
    public static class Form implements Serializable {
        /**
         * Same three fields as HMSubmitItemBean's id, type and label.
         */
        private String id;
        private String type;
        private String label;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }
    }
}

package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** One field of the form a "help me" task asks for, and the value the user gives. */
public class HMSubmitItemBean implements Serializable {

    private String id;
    private String type;
    private String label;
    private String applyStatus;
    private String value;

    /**
     * value is left null until setValue; applyStatus is fixed here and has no setter.
     */
    public HMSubmitItemBean(String id, String type, String label, String applyStatus) {
        this.id = id;
        this.type = type;
        this.label = label;
        this.applyStatus = applyStatus;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getValue() {
        return value;
    }

    /**
     * The only mutable field; the user's input goes here before submission.
     */
    public void setValue(String value) {
        this.value = value;
    }
}

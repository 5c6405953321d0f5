/*
 * One permission entry with an id, title, content, on/off state and a Flutter permission name,
 * each with a getter and setter.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class AppPermissionBean implements Serializable {
    private long id;
    private String title;
    private String content;
    private boolean state;
    private String flutterPermissionName;

    /**
     * Returns the same field as getState, so either accessor name finds the state.
     */
    public boolean isState() {
        return state;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getFlutterPermissionName() {
        return flutterPermissionName;
    }

    public void setFlutterPermissionName(String flutterPermissionName) {
        this.flutterPermissionName = flutterPermissionName;
    }
}

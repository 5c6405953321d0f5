/*
 * Holds the settings page list: a file supplies names, titles and descriptions, then code sets
 * each item's state from the device.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The permission list of the settings page (assets/permissionList.json); each state is filled in
 * from the device: "1" granted, "2" not granted.
 */
public class PermissionListBean implements Serializable {
    /**
     * Lower-case name kept as is because getters and setters are named after it.
     */
    private List<PermissionItem> permissionlist;

    public List<PermissionItem> getPermissionlist() {
        return permissionlist;
    }

    public void setPermissionlist(List<PermissionItem> permissionlist) {
        this.permissionlist = permissionlist;
    }

    /**
     * Static nested item type, so items can be built or deserialized on their own.
     */
    public static class PermissionItem implements Serializable {
        private String name;
        private String title;
        private String desc;
        /**
         * State is text, not a number, so compare with equals; it is null until code fills it.
         */
        private String state;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}

package com.galrarel.flutter.plugin;

import com.obdatix.common.entity.AppPermissionBean;

import java.io.Serializable;
import java.util.List;

/**
 * The stored on/off records of one permission, sent to the Flutter permission page as JSON.
 */
public class AppPermissionListBean implements Serializable {
    private List<AppPermissionBean> permissionlist;

    /**
     * The getter and setter hand over the list itself, not a copy. It is null until set.
     */
    public List<AppPermissionBean> getPermissionlist() {
        return permissionlist;
    }

    public void setPermissionlist(List<AppPermissionBean> permissionlist) {
        this.permissionlist = permissionlist;
    }
}

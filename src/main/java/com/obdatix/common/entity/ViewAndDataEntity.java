/*
 * Pairs an on-screen View with its tracking position data (mPositionIdEntity, mPositionThi), the
 * JumpEntity it leads to and an isShow flag. Because view is transient, Java serialization skips
 * it, so a restored copy has a null view.
 */
package com.obdatix.common.entity;

import android.view.View;
import com.obdatix.common.route.entity.JumpEntity;
import java.io.Serializable;

public class ViewAndDataEntity implements Serializable {
    public transient View view;
    public boolean isShow;
    public TrackPositionIdEntity mPositionIdEntity;
    public long mPositionThi;
    public JumpEntity jumpEntity;

    public ViewAndDataEntity() {
    }

    public ViewAndDataEntity(TrackPositionIdEntity mPositionIdEntity, long mPositionThi, View view, JumpEntity jumpEntity) {
        this.mPositionIdEntity = mPositionIdEntity;
        this.mPositionThi = mPositionThi;
        this.view = view;
        this.jumpEntity = jumpEntity;
    }
}

package com.obdatix.common.db;

import android.content.Context;

import com.obdatix.common.entity.MapBean;
import com.obdatix.common.util.DBUtil;

import java.util.List;

/**
 * Writes the login record into the user store (DBUtil's "qtsUserDB"), one text value per key, so
 * DBUtil's getters read it.
 */
public class PrefenceDao {

    private final Context context;

    public PrefenceDao(Context context) {
        this.context = context;
    }

    /**
     * A null list writes nothing. Beans are written in list order, one setString each.
     */
    public void loginIn(List<MapBean> properties) {
        if (properties == null) {
            return;
        }
        for (MapBean bean : properties) {
            DBUtil.setString(context, bean.key, bean.value);
        }
    }
}

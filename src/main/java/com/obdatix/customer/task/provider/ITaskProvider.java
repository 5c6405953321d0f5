/*
 * ARouter provider contract whose one method checks finish status for an activity, given a
 * TaskCallback.
 */
package com.obdatix.customer.task.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import com.obdatix.customer.task.api.TaskCallback;

public interface ITaskProvider extends IProvider {
    void checkFinishStatus(Activity activity, TaskCallback taskCallback);
}

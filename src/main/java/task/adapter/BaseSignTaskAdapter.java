/*
 * Abstract base for sign-task list adapters: holds a visibility flag and a tracking position and
 * reports item impressions to TrackHelper only while visible. Subclasses supply list loading and
 * countdown cancellation.
 */
package task.adapter;

import android.widget.BaseAdapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.entity.TaskBean;

import app.util.TrackHelper;

import java.util.List;

public abstract class BaseSignTaskAdapter extends BaseAdapter {
    public boolean visible;
    public TrackPositionIdEntity trackPosition;

    public BaseSignTaskAdapter() {
        this.visible = false;
    }

    /**
     * visible starts false, so nothing is reported until setIsVisiable(true) is called.
     */
    public void onItemShow(int position, long id) {
        if (!visible)
            return;
        TrackHelper.statisticADEventActionP(this.trackPosition, position, id);
    }

    public abstract void addSignTaskList(List<TaskBean> taskList);


    public abstract void cancelAllCountDownTimer();


    public abstract void setSignTaskList(List<TaskBean> taskList);

    public void setIsVisiable(boolean isVisiable) {
        this.visible = isVisiable;
    }

    public void setTrackPositionIdEntity(TrackPositionIdEntity position) {
        this.trackPosition = position;
    }
}

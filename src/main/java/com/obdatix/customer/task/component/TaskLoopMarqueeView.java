/*
 * Fills the two text rows of a BaseMarqueeView from a copy of marqueeContents, using pauseTime as
 * a rotating index, and keeps the second row hidden.
 */
package com.obdatix.customer.task.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdatix.common.component.BaseMarqueeView;
import com.obdatix.customer.task.R;

import app.util.ListUtil;
import app.util.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskLoopMarqueeView extends BaseMarqueeView {
    public static final String TAG = TaskLoopMarqueeView.class.getSimpleName();
    public TaskLoopMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.m_task_home_loop_marquee_layout;
    }

    @Override
    public void updateMarqueeContent() {
        try {
            List urls = new ArrayList<>();
            if (ListUtil.isNotEmpty(marqueeContents)) {
                // The first row shows entry pauseTime mod size and the second shows the entry
                // after it. With 3 entries and pauseTime 4, they show entries 1 and 2.
                urls.addAll(marqueeContents);
                ((TextView) lifecycleHelper.findViewById(R.id.loop_content_tv)).setText((CharSequence) urls.get(pauseTime % urls.size()));
                ((TextView) permissionManager.findViewById(R.id.loop_content_tv)).setText((CharSequence) urls.get((pauseTime + 1) % urls.size()));
                permissionManager.setVisibility(GONE);
            }
        }catch (Exception e){
            // Any exception, such as an entry that cannot be cast to CharSequence, is only logged
            // and the rows keep their old text.
            LogUtils.e(TAG,"请确定强转类型是否正确");
        }
    }

    @Override
    public void clearMarquee() {

    }
}

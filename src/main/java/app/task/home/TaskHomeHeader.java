/*
 * Builds a header view holding three clickable task cells and sends each tap to its own task page.
 * The constructor first converts the paddings from dp to pixels and then inflates the layout, so
 * the padding values exist before initViews reads them. Callers take the inflated view from
 * getRootView. The object itself is the click listener for all three cells, so one onClick tells
 * them apart by view id.
 */
package app.task.home;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.obdatix.customer.task.R;

import app.util.DensityUtil;
import analytics.click.EventTracker;
import app.router.ArouterNavigator;

public class TaskHomeHeader implements View.OnClickListener {
    public Context context;
    public FrameLayout easyTaskCell;
    public FrameLayout highSalaryCell;
    public FrameLayout fastRewardCell;
    public View headerView;

    public boolean useLargeTopPadding;
    public int smallPadding, largePadding;

    public TaskHomeHeader(Context context, boolean useLargeTop) {
        this.context = context;
        this.useLargeTopPadding = useLargeTop;
        initDimens();
    }

    private void initDimens() {
        smallPadding = DensityUtil.dp2px(context, 4);
        largePadding = DensityUtil.dp2px(context, 16);
        initViews();
    }

    private void initViews() {
        headerView = View.inflate(context, R.layout.m_task_home_header_task_cell_container_layout, null);
        easyTaskCell = headerView.findViewById(R.id.m_task_home_easy_task_cell_fl);
        highSalaryCell = headerView.findViewById(R.id.m_task_home_high_salary_task_cell_fl);
        fastRewardCell = headerView.findViewById(R.id.m_task_home_fast_reward_task_cell_fl);

        // The top padding is 16dp when useLargeTopPadding is set and 4dp otherwise; both sides get
        // 16dp and the bottom gets none.
        headerView.setPadding(largePadding, useLargeTopPadding ? largePadding : smallPadding,
                largePadding, 0);

        easyTaskCell.setOnClickListener(this);
        highSalaryCell.setOnClickListener(this);
        fastRewardCell.setOnClickListener(this);
    }

    public View getRootView() {
        return headerView;
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to tracking first, even if its id matches none of the cells.
        EventTracker.onClick(v);
        int id = v.getId();
        // Any other view id falls through with no navigation.
        if (id == R.id.m_task_home_easy_task_cell_fl) {
            ArouterNavigator.newInstance("/smallTask/easy_task").navigation(context);

        } else if (id == R.id.m_task_home_high_salary_task_cell_fl) {
            ArouterNavigator.newInstance("/smallTask/high_salary_task").navigation(context);

        } else if (id == R.id.m_task_home_fast_reward_task_cell_fl) {
            ArouterNavigator.newInstance("/smallTask/fast_reward_task").navigation(context);

        }
    }
}

/*
 * Reads a task id and options from the route extras and asks the presenter for that task's
 * details. It then shows one of four detail fragments, chosen by the task's category, in a single
 * container. Every fragment is committed under the shared TAG, so key presses can find the current
 * one, and activity results are passed to every attached fragment. When loading fails or the
 * category is not 0 to 3, an empty view is shown, and tapping it requests the same task id again.
 */
package com.obdatix.customer.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.util.ToastUtil;
import com.obdatix.customer.task.R;
import app.task.callback.TaskDetailSimpleContract;
import app.task.callback.TaskDetailSimpleContract.TaskDetailSimplePresenter;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import app.task.presenter.TaskDetailPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import app.main.lib.router.core.param.RouteParamParser;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.List;

@Route(path = "/smallTask/detail")
public class TaskDetailContainerActivity extends AbsBackActivity<TaskDetailSimplePresenter>
        implements TaskDetailSimpleContract.TaskDetailSimpleView {
    public QtsEmptyView emptyView;
    public View defaultView;
    public View toolbarView;
    public long taskBaseId;
    public long activityId;
    public int taskBasePosition = -1;
    public String taskText;
    public boolean isEditTask;
    public static final String EXTRA_ACTIVITY_ID = "activityId";
    public FragmentManager fragmentManager;
    public static final String TAG = TaskDetailContainerActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.user_task_detail_container;
    }

    @Override
    public void initView() {
        // The created presenter is not kept in a local variable; the getTaskDetail calls below go
        // through the inherited presenter field.
        new TaskDetailPresenter(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no task id to load, so the screen shows an error and closes
        // before any view is looked up, and every field keeps its default.
        if (bundle == null) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }
        toolbarView = findViewById(R.id.common_toolbar);
        setTitle("小任务");
        setBackIcon(R.drawable.back_dark);
        defaultView = findViewById(R.id.default_view);
        emptyView = findViewById(R.id.empty);
        taskBaseId = RouteParamParser.parse(bundle, "taskBaseId", 0);
        activityId = RouteParamParser.parse(bundle, EXTRA_ACTIVITY_ID, 0);
        // The last argument is the default handed to the parser; -1 here matches the field's own
        // initial value.
        taskBasePosition = RouteParamParser.parse(bundle, "taskBasePosition", -1);
        isEditTask = RouteParamParser.parse(bundle, "is_edit_task", false);

        // fragmentManager has to be set before the request below, because the reply leads to
        // toFragment, which uses it, as do onActivityResult and onKeyDown.
        fragmentManager = getSupportFragmentManager();
        ((TaskDetailSimplePresenter) presenter).getTaskDetail(taskBaseId);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to every fragment the manager currently holds, so a detail fragment that
        // started another activity receives its reply.
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the fragment committed under TAG by toFragment is checked; when it is a news detail
        // fragment, its onKeyDown alone decides the result and the default key handling is
        // skipped.
        Fragment currentFragment = fragmentManager.findFragmentByTag(TAG);
        if(currentFragment instanceof TaskNewsDetailFragment){
            return ((TaskNewsDetailFragment) currentFragment).onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void showBad() {
        emptyView.setImage(R.drawable.no_net);
        emptyView.setTitle("");
        emptyView.setButtonText("加载失败，再试试");
        emptyView.showButton(true);
        // defaultView is shown again here; showTaskDetail hides it once a known category arrives.
        defaultView.setVisibility(View.VISIBLE);
        // The retry listener is on the whole empty view, so a tap anywhere on it requests the same
        // taskBaseId again.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TaskDetailSimplePresenter) presenter).getTaskDetail(taskBaseId);
            }
        });
    }

    @Override
    public void showTaskDetail(TaskDetailSecBean taskDetailSecBean) {

        // 按任务类型加载对应的详情片段
        int type = taskDetailSecBean.category;
        // Categories 0 to 3 each hide the default view and the toolbar before handing the data to
        // a fragment; for example, category 2 builds an answer fragment with activityId and
        // taskText. Any other value shows the failure view.
        if (type == 0) {
            defaultView.setVisibility(View.GONE);
            toolbarView.setVisibility(View.GONE);
            toFragment(ScreenshotTaskDetailFragment.getInstance(taskDetailSecBean, activityId, isEditTask));

        } else if (1 == type) {
            defaultView.setVisibility(View.GONE);
            toolbarView.setVisibility(View.GONE);
            toFragment(TaskDemoDetailFragment.getInstance(taskDetailSecBean));

        } else if (2 == type) {
            defaultView.setVisibility(View.GONE);
            toolbarView.setVisibility(View.GONE);
            toFragment(TaskAnswerDetailFragment.getInstance(taskDetailSecBean, activityId, taskText));

        } else if (3 == type) {
            defaultView.setVisibility(View.GONE);
            toolbarView.setVisibility(View.GONE);
            toFragment(TaskNewsDetailFragment.getInstance(taskDetailSecBean, taskBasePosition));

        } else {
            showBad();
        }
    }

    public void toFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace clears whatever is already in the container, so a repeated load swaps the
        // fragment instead of stacking a second one, and the fixed TAG is what onKeyDown looks up.
        transaction.replace(R.id.lay_detail_container, fragment, TAG);
        // commitAllowingStateLoss lets the swap go through even if the presenter's reply arrives
        // after the activity state was saved, though such a change is not part of the saved state.
        transaction.commitAllowingStateLoss();
    }

}

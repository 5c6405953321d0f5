/*
 * Holds a view and a task API that is created on start, and builds the taskApplyId and condition
 * request parameters for a submission.
 */
package app.task.presenter;

import android.os.Bundle;

import app.net.ServiceFactory;
import com.obdatix.customer.task.api.TaskApi;
import app.task.callback.SubmitContract;
import app.util2.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交任务条件的Presenter
 */
public class ConditionSubmitPresenter extends BasePresenter<SubmitContract.SubmitView> implements SubmitContract.SubmitPresenter {

    /**
     * Stays null until start runs, so start must come before anything that uses it.
     */
    public TaskApi taskApi;

    public ConditionSubmitPresenter(SubmitContract.SubmitView mView) {
        super(mView);
    }

    @Override
    public void start(Bundle extras) {
        taskApi = ServiceFactory.create(TaskApi.class);
    }

    @Override
    public void submit(long taskApplyId, String json) {
        Map<String, String> map = new HashMap<>();
        // The id is sent as a decimal string, so 42 becomes "42", and the JSON is put unchanged
        // under the condition key.
        map.put("taskApplyId", String.valueOf(taskApplyId));
        map.put("condition", json);
    }
}

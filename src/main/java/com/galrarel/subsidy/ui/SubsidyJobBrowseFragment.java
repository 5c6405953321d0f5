/*
 * Lists jobs for the subsidy's browse task. The presenter fetches them, and each row is tagged
 * with its job id. A row is marked browsed when that id is among today's browsed ids kept in
 * SPUtil. A tap opens the job and asks the presenter to record the browse. On success the matching
 * rows are marked and the host activity reloads the subsidy info.
 */
package com.galrarel.subsidy.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galrarel.customer.R;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.lib.base.mvp.AbsFragment;

import java.util.Arrays;
import java.util.List;

import app.router.ArouterNavigator;
import app.subsidy.contract.JobBrowseContract;
import app.subsidy.presenter.JobBrowsePresenterImpl;

/**
 * The jobs to browse for the cash subsidy: a tap opens the job and counts it as browsed today
 * (marked "已浏览"); the host of JobBrowsePresenterImpl.
 */
public class SubsidyJobBrowseFragment extends AbsFragment<JobBrowseContract.JobBrowsePresenter> implements JobBrowseContract.JobBrowseView {

    private LinearLayout jobLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subsidy_fragment_job_browse, container, false);
        jobLayout = view.findViewById(R.id.subsidy_job_ll);
        // Created here, so it exists before onViewCreated calls getJobs.
        new JobBrowsePresenterImpl(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.getJobs();
    }

    @Override
    public void onGetJobsSuccess(List<WorkEntity> jobs) {
        jobLayout.removeAllViews();
        // Today's browsed ids are kept as one comma-joined string: "12,34" becomes ["12", "34"].
        List<String> browsed = Arrays.asList(SPUtil.getTodayHasBrowserJobs(getViewActivity()).split(","));
        for (final WorkEntity job : jobs) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.subsidy_item_browse_job, jobLayout, false);
            // The long id as text, matching both the stored ids and the tag compared in
            // onFinishJobBrowserSuccess.
            final String id = String.valueOf(job.getPartJobId());
            row.setTag(id);
            ((TextView) row.findViewById(R.id.subsidy_job_title_tv)).setText(job.getTitle());
            ((TextView) row.findViewById(R.id.subsidy_job_salary_tv)).setText(job.getSalary());
            markBrowsed(row, browsed.contains(id));
            // A click only opens the job and sends the record; the row is marked after the server
            // confirms.
            row.setOnClickListener(v -> {
                ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", job.getPartJobId()).navigation(getContext());
                presenter.finishJobBrowser(id);
            });
            jobLayout.addView(row);
        }
    }

    @Override
    public void onFinishJobBrowserSuccess(String id) {
        // Every row whose tag equals the id is marked, so duplicate jobs all change.
        for (int i = 0; i < jobLayout.getChildCount(); i++) {
            View row = jobLayout.getChildAt(i);
            if (TextUtils.equals(id, (CharSequence) row.getTag())) {
                markBrowsed(row, true);
            }
        }
        // Only a SubsidyHomeActivity host is told; any other host gets no refresh.
        if (getActivity() instanceof SubsidyHomeActivity) {
            ((SubsidyHomeActivity) getActivity()).onJobBrowsed();
        }
    }

    /**
     * Sets the state text and disables only that text view; the click listener is on the row, so
     * it stays tappable.
     */
    private static void markBrowsed(View row, boolean browsed) {
        TextView state = row.findViewById(R.id.subsidy_job_state_tv);
        state.setText(browsed ? "已浏览" : "去浏览");
        state.setEnabled(!browsed);
    }
}

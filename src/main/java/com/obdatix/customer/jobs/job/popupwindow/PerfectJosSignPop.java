/*
 * Inflates a fixed layout, then fills a title and one row per job from the detail. A tap on a row
 * opens the job detail route. Its sign button goes to the login route when the user is logged out,
 * and otherwise hands the job id to the presenter. Detail and presenter come through plain
 * setters, so they may arrive before or after the view exists, and render rebuilds the list from
 * scratch each time.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;

import app.job.contract.JobHomeContract;
import app.router.ArouterNavigator;
import app.util.LoginUtil;

/**
 * Bottom sheet of a "perfect job" collection: its title and jobs, each with a sign button that
 * starts the home page's sign flow under JobHomeContract.ACTIVITY_CODE; the home page closes the
 * sheet when that sign succeeds.
 */
public class PerfectJosSignPop extends DialogFragment {

    /**
     * May stay null; the sign button then does nothing for a logged-in user.
     */
    private JobHomeContract.JobHomePresenter presenter;
    private PerfectJobDetailResp detail;

    public void setAtHomeJobPresenterImpl(JobHomeContract.JobHomePresenter presenter) {
        this.presenter = presenter;
    }

    public void setupPerfectJobDetail(PerfectJobDetailResp detail) {
        this.detail = detail;
        // Before the view exists, onViewCreated renders instead, so it does not matter whether the
        // sheet is shown or set up first.
        if (getView() != null) {
            render(getView());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jl_perfect_sign_pop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dismissAllowingStateLoss does not throw if the state has already been saved.
        view.findViewById(R.id.jl_perfect_close).setOnClickListener(v -> dismissAllowingStateLoss());
        render(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog window exists by then; it pins the sheet to the bottom
        // at full width, with its height following the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void render(View view) {
        TextView titleView = view.findViewById(R.id.jl_perfect_title);
        LinearLayout listView = view.findViewById(R.id.jl_perfect_list);
        // Cleared first so a repeat render replaces rows instead of appending them; with a null
        // detail the list stays empty and the title keeps its old text.
        listView.removeAllViews();
        if (detail == null) {
            return;
        }
        titleView.setText(detail.getTitle());
        // A null job list leaves the title shown with no rows.
        if (detail.getJobList() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        for (final WorkEntity job : detail.getJobList()) {
            View row = inflater.inflate(R.layout.jl_perfect_sign_item, listView, false);
            ((TextView) row.findViewById(R.id.jl_perfect_item_title)).setText(job.getTitle());
            ((TextView) row.findViewById(R.id.jl_perfect_item_salary)).setText(job.getSalary());
            // The row and its sign button have separate listeners, so a tap on the button does not
            // also open the detail.
            row.setOnClickListener(v -> ArouterNavigator.newInstance("/jobs/workdetail")
                    .withLong("partJobId", job.getPartJobId()).navigation(v.getContext()));
            row.findViewById(R.id.jl_perfect_item_sign).setOnClickListener(v -> {
                // The login check runs at tap time, so a login made while the sheet is open takes
                // effect.
                if (LoginUtil.isLogout(v.getContext())) {
                    ArouterNavigator.newInstance("/login/login").navigation();
                } else if (presenter != null) {
                    presenter.getWorkDetail(job.getPartJobId(), JobHomeContract.ACTIVITY_CODE);
                }
            });
            listView.addView(row);
        }
    }
}

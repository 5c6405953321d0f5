/*
 * Checks that CompanyPresenter fetches a company's job list and internship list from the test
 * backend and passes each one to its view. The nested CompanyView records whatever the presenter
 * hands to its two result callbacks and counts progress calls. Its bindToLifecycle passes streams
 * through unchanged, so the requests run without any lifecycle. The test edits a job in the
 * backend state that all tests share before making the calls, and it resets that job in finally.
 */
package app.jobs.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.customer.jobs.job.entity.CompanyWorkListEntity;
import com.obdatix.customer.jobs.job.entity.PracticeEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.job.contract.CompanyWorkContract;
import io.reactivex.ObservableTransformer;
import stubs.backend.State;
import testsupport.AppTest;

public class CompanyPresenterTest extends AppTest {

    /** A company page as the presenter expects one (none in the tree implements CompanyWorkView). */
    static class CompanyView implements CompanyWorkContract.CompanyWorkView {
        /**
         * A real activity built by Robolectric gives the presenter a working Context.
         */
        final Context activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CompanyWorkListEntity work;
        PracticeEntity practice;
        /**
         * Each showProgress overload adds one and hideProgress subtracts one, so zero means the
         * calls balanced.
         */
        int progress;

        @Override public void showCompanyWorkResult(CompanyWorkListEntity w) { work = w; }
        @Override public void showCompanyInternResult(PracticeEntity p) { practice = p; }
        @Override public void withPresenter(CompanyWorkContract.CompanyWorkPresenter p) { }
        @Override public Context getViewActivity() { return activity; }
        @Override public void showProgress() { progress++; }
        @Override public void showProgress(String msg) { progress++; }
        @Override public void hideProgress() { progress--; }
        /**
         * This identity transformer returns the observable unchanged, so the presenter's requests
         * are not tied to any lifecycle event.
         */
        @Override public <R> ObservableTransformer<R, R> bindToLifecycle() { return upstream -> upstream; }
        @Override public <R> LifecycleTransformer<R> bindUntilEvent(FragmentEvent event) { return null; }
    }

    /** A company's job list and internship list (each internship with its own details), paged by companyId. */
    @Test
    public void companyJobsAndInternships() {
        // Job 1005 comes from backend state that every test shares, so any change made here must
        // be undone in finally.
        State.Job fair = backend.getState().jobs.get(1005L);
        fair.jobLineType = 3; // an internship of company 502, for this test (the stand-in is shared)
        fair.industry = "会展服务";
        try {
            CompanyView view = new CompanyView();
            CompanyPresenter presenter = new CompanyPresenter(view);
            presenter.getCompanyWork(502, 1, 20, 0);
            presenter.getCompanyIntern(502, 0, 1, 20);
            // Both requests answer asynchronously, and the wait ends only when both callbacks have
            // filled their fields, in whichever order they arrive.
            idleUntil(() -> view.work != null && view.practice != null);
            assertEquals("地铁口传单派发", view.work.getResults().get(0).getTitle());
            assertEquals("展会引导员", view.practice.getResults().get(0).getTitle());
            // The industry string set on the job above comes back through
            // getIndustry().getChinese(), which shows the field travels from the backend into the
            // entity.
            assertEquals("会展服务", view.practice.getResults().get(0).getIndustry().getChinese());
        } finally {
            // The reset sits in finally so that a failed assertion still leaves the shared job
            // with these values for later tests.
            fair.jobLineType = 2;
            fair.industry = "";
        }
    }
}

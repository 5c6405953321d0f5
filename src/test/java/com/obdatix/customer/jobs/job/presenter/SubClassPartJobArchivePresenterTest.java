/*
 * Checks that SubClassPartJobArchivePresenter.requestSecondClassifyData fetches a category's
 * second-level classifications and passes them to its view. ArchiveView records the list it
 * receives and whether the loading was dismissed. dismissLoadingDialog is the signal both tests
 * wait on, because it is called whether or not the category has sub-classes.
 */
package com.obdatix.customer.jobs.job.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.customer.jobs.job.contract.SubClassPartJobArchiveContract;
import com.obdatix.customer.jobs.job.entity.ClassifyEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.job.contract.ClassifyContract;
import io.reactivex.ObservableTransformer;
import testsupport.AppTest;

public class SubClassPartJobArchivePresenterTest extends AppTest {

    /** The category-archive screen the presenter expects (none in the tree names one). */
    static class ArchiveView implements SubClassPartJobArchiveContract.View {
        /**
         * Each view builds its own activity, which the presenter obtains through getViewActivity.
         */
        final Context activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayList<ClassifyEntity> list;
        boolean dismissed;

        @Override public void onRequestSecondClassifyData(ArrayList<ClassifyEntity> l) { list = l; }
        @Override public void dismissLoadingDialog() { dismissed = true; }
        @Override public void withPresenter(ClassifyContract.ClassifyPresenter p) { }
        @Override public Context getViewActivity() { return activity; }
        @Override public void showProgress() { }
        @Override public void showProgress(String msg) { }
        @Override public void hideProgress() { }
        @Override public <R> ObservableTransformer<R, R> bindToLifecycle() { return upstream -> upstream; }
        @Override public <R> LifecycleTransformer<R> bindUntilEvent(FragmentEvent event) { return null; }
    }

    /** Module 1104 gives a category's second-level classifications to the view. */
    @Test
    public void secondLevelClassesOfACategoryReachTheView() {
        ArchiveView view = new ArchiveView();
        // Category 1 is asked for with an empty Bundle; the backend answers it with one class, id
        // 11.
        new SubClassPartJobArchivePresenter(view, new Bundle()).requestSecondClassifyData(1);
        idleUntil(() -> view.dismissed);
        assertEquals(1, view.list.size());
        assertEquals(11L, view.list.get(0).getClassificationId());
        assertEquals("超市促销", view.list.get(0).getName());
    }

    /** A category without sub-classes leaves the view's list untouched (only the loading ends). */
    @Test
    public void categoryWithoutSubClassesGivesTheViewNothing() {
        ArchiveView view = new ArchiveView();
        new SubClassPartJobArchivePresenter(view, new Bundle()).requestSecondClassifyData(2);
        idleUntil(() -> view.dismissed);
        // The list stays null because onRequestSecondClassifyData is never called when there are
        // no sub-classes.
        assertNull(view.list);
        assertTrue(view.dismissed);
    }
}

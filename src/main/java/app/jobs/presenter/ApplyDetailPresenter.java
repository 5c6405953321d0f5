/*
 * Placeholder presenter that only hands its view to the base presenter; the constructor never
 * reads the extras bundle.
 */
package app.jobs.presenter;

import android.os.Bundle;

import app.util2.mvp.BasePresenter;
import app.job.contract.PlaceholderContract;

public class ApplyDetailPresenter extends BasePresenter<PlaceholderContract.PlaceholderView> implements PlaceholderContract.PlaceholderPresenter {

    public ApplyDetailPresenter(PlaceholderContract.PlaceholderView view, Bundle extras) {
        super(view);
    }

}

package com.obdatix.mobile.platform.api.provider;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.main.mvvm.base.view.contract.IViewModel;

/**
 * The recommended-job dialog of a job list page (route /job/recommend_job_dialog): the page hands
 * it its scrolls and visibility, and it decides when to show the dialog.
 */
public interface IRecommendJobProvider extends IProvider {

    /**
     * @param host the page, which lends the dialog its loading dialog and view models
     */
    void initDialog(Context context, IViewModel host, FragmentManager fragmentManager);

    /**
     * The overload without a host page. Here the dialog has no page to lend it a loading dialog or
     * view models.
     */
    void initDialog(Activity activity, FragmentManager fragmentManager);

    void setTrackPosition(long positionFir, long positionSec);

    /**
     * @return whether the page should keep reporting scrolls
     */
    boolean onJobListStartScroll();

    /**
     * The page reports each visibility change, so the provider knows whether the page is shown
     * when it decides on the dialog.
     */
    void onPageVisibleChanged(boolean visible);
}

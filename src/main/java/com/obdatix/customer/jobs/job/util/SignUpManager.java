package com.obdatix.customer.jobs.job.util;

import android.content.Context;
import android.view.View;

import app.ad.feed2.JobApplyController;
import app.main.mvvm.base.view.contract.IViewModel;

/**
 * Quick sign-up from a list row: the apply controller of the list pages (detail and apply
 * switch, protocol and confirm popups, validation, apply, pay), with the listener names the
 * search result and the recommended-job dialog use.
 */
public class SignUpManager extends JobApplyController {

    /**
     * These listeners only give the parent's listener local names. A ProtocolValidateListener is
     * also a ProtocolValidateListener2.
     */
    public interface ProtocolValidateListener2 extends JobApplyController.ProtocolValidateListener2 {
    }

    public interface ProtocolValidateListener extends ProtocolValidateListener2 {
    }

    public SignUpManager(Context context, View parentView, IViewModel loadingView, long trackPositionFir) {
        super(context, parentView, loadingView, trackPositionFir);
    }
}

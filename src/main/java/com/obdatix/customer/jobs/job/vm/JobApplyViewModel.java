package com.obdatix.customer.jobs.job.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.lib.base.mvvm.BaseViewModel;

/**
 * State of one apply run shared by the screen and the apply manager: the job being applied for,
 * its apply switches, and the route text to the job ("步行10分钟...", "" when unknown).
 */
public class JobApplyViewModel extends BaseViewModel {

    /**
     * The route text; an empty string means the route is unknown.
     */
    private final MutableLiveData<String> routerInfoLD = new MutableLiveData<>();

    /**
     * Plain fields rather than LiveData: they are read on demand and notify no one when set.
     */
    private WorkDetailEntity workDetail;

    private ApplySwitchEntity applySwitch;

    public JobApplyViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<String> getRouterInfoLD() {
        return routerInfoLD;
    }

    public WorkDetailEntity getWorkDetail() {
        return workDetail;
    }

    public void setWorkDetail(WorkDetailEntity workDetail) {
        this.workDetail = workDetail;
    }

    public ApplySwitchEntity getApplySwitch() {
        return applySwitch;
    }

    public void setApplySwitch(ApplySwitchEntity applySwitch) {
        this.applySwitch = applySwitch;
    }

    /**
     * Drops the observers the owner put on this model, so a new apply run does not stack them.
     */
    public void removeObservers(LifecycleOwner owner) {
        // A null owner is ignored.
        if (owner != null) {
            routerInfoLD.removeObservers(owner);
            // Both the route observers and the action observers are removed; keep this in step
            // with any LiveData observed per run.
            getActionLiveData().removeObservers(owner);
        }
    }
}

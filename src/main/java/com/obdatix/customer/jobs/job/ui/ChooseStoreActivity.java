/*
 * Lists the stores, then runs two requests in a row for the tapped one: a validation, and only
 * when that succeeds, the apply. The stores list and the adapter rows are filled in the same
 * order, so a tapped position indexes both. Each request is bound to the activity's lifecycle, and
 * every outcome that ends the screen calls setResult before finish.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.jobs.net.api.JobApiService;
import app.main.lib.router.core.param.RouteParamParser;
import app.net.ApiFactory;
import app.util.ToastUtil;
import retrofit2.Response;

/**
 * The store choice of a job with several stores (/jobs/choose_store, extra partJobTypeId): the
 * type's stores (jobCenter/userApp/partJob/list). The tapped store is validated and applied to; the
 * job detail reads the outcome with request 100: RESULT_OK with the store's partJobId, the apply's
 * ids (mainPartJobId, mainPartJobApplyId) and answer (applyResponse, which the success page reads), or with
 * "userInfoNotFilled" when the profile lacks name, sex or birthday (4064).
 */
@Route(path = "/jobs/choose_store")
public class ChooseStoreActivity extends BaseBackActivity {

    /**
     * Mirrors the adapter rows by index; replaced whole on each load reply.
     */
    private final List<WorkEntity> stores = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_store;
    }

    @Override
    public void initView() {
        setTitle("选择门店");
        // A missing extra gives 0, which is still sent.
        long partJobTypeId = RouteParamParser.parse(getIntent().getExtras(), "partJobTypeId", 0L);
        ListView storeList = findViewById(R.id.lv_store);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        storeList.setAdapter(adapter);
        // The position is used directly on stores, which relies on both lists being filled
        // together in onNext.
        storeList.setOnItemClickListener((parent, view, position, id) -> validate(stores.get(position)));
        Map<String, String> map = new HashMap<>();
        map.put("partJobTypeId", String.valueOf(partJobTypeId));
        // Only the first page of up to 20 stores is requested.
        map.put("pageNum", "1");
        map.put("pageSize", "20");
        ApiFactory.create(JobApiService.class).getPartJobList(map)
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<WorkListEntity>>(this) {
                    @Override
                    public void onNext(BaseResponse<WorkListEntity> response) {
                        stores.clear();
                        stores.addAll(response.getData().getResults());
                        adapter.clear();
                        for (WorkEntity store : stores) {
                            // Each row shows the title, a line break, then the address.
                            adapter.add(store.getTitle() + "\n" + store.getAddressDetail());
                        }
                    }

                    // Left empty, so the base onComplete does not run.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void validate(WorkEntity store) {
        Map<String, String> map = new HashMap<>();
        // Only the one store id is sent, under partJobIds.
        map.put("partJobIds", String.valueOf(store.getPartJobId()));
        ApiFactory.create(JobApiService.class).applyJobAppValidate(map)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(this) {
                    // Only a missing status is an error, so that 4064 (profile not filled) reaches onNext.
                    @Override
                    public boolean isErrorResponse(Integer status, String message, Boolean success) {
                        return status == null;
                    }
                })
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(this) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        // Success moves straight to the apply request; a code other than 4064
                        // shows the server message and keeps the screen open for another choice.
                        if (response.getSuccess()) {
                            apply(store);
                        } else if (response.getCode() == 4064) {
                            // Returned as RESULT_OK carrying only this flag, so the caller can
                            // tell it apart from an apply by the missing ids.
                            setResult(RESULT_OK, new Intent().putExtra("userInfoNotFilled", true));
                            finish();
                        } else {
                            ToastUtil.showShortStr(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void apply(WorkEntity store) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobIds", String.valueOf(store.getPartJobId()));
        ApiFactory.create(JobApiService.class).jobApply(map)
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(this) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        // The ids are taken from the first entry of the reply's partJobList.
                        ApplyResponseEntity.PartJobList made = response.getData().getPartJobList().get(0);
                        // partJobId is the store chosen on this screen; the main ids come from the
                        // apply reply.
                        setResult(RESULT_OK, new Intent().putExtra("partJobId", store.getPartJobId())
                                .putExtra("mainPartJobId", made.getPartJobId()).putExtra("mainPartJobApplyId", made.getPartJobApplyId())
                                .putExtra("applyResponse", response.getData()));
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

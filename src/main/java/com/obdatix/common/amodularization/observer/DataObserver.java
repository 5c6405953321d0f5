package com.obdatix.common.amodularization.observer;

import android.content.Context;
import android.util.SparseArray;

import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.List;

/**
 * Like {@link ResponseDataObserver}, but hands {@link #onResult} each module's data (the payload
 * of its reply) keyed by module id; modules whose reply failed or has no data are absent.
 */
public abstract class DataObserver<T extends GeneralEntry> extends ToastObserver<BaseResponse<List<T>>> {

    public DataObserver(Context context) {
        super(context);
    }

    @Override
    public void onNext(BaseResponse<List<T>> response) {
        SparseArray<Object> array = new SparseArray<>();
        List<T> entries = response == null ? null : response.getData();
        if (entries != null) {
            for (T entry : entries) {
                BaseResponse<?> reply = entry == null ? null : entry.getResponse();
                // Only replies whose success is exactly TRUE (null counts as false) and whose data
                // is non-null are kept.
                if (reply != null && Boolean.TRUE.equals(reply.getSuccess()) && reply.getData() != null) {
                    // If two entries share a groupId, the later one replaces the earlier.
                    array.put(entry.getGroupId(), reply.getData());
                }
            }
        }
        // Called even when the reply or its list is null, then with an empty array.
        onResult(array);
    }

    public abstract void onResult(SparseArray<Object> data);
}

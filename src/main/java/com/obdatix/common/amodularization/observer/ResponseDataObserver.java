package com.obdatix.common.amodularization.observer;

import android.content.Context;
import android.util.SparseArray;

import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.List;

/**
 * Observer of a module-list reply: hands {@link #onResult} each module's own reply keyed by its
 * module id (groupId). Modules whose reply could not be decoded are absent from the array; a reply
 * with no list gives an empty array. Errors are handled as by ToastObserver.
 */
public abstract class ResponseDataObserver<T extends GeneralEntry> extends ToastObserver<BaseResponse<List<T>>> {

    public ResponseDataObserver(Context context) {
        super(context);
    }

    @Override
    public void onNext(BaseResponse<List<T>> response) {
        SparseArray<BaseResponse<?>> array = new SparseArray<>();
        List<T> entries = response == null ? null : response.getData();
        if (entries != null) {
            for (T entry : entries) {
                // Failed replies are kept too; only entries whose dataJson gave no response are
                // left out.
                if (entry != null && entry.getResponse() != null) {
                    // If two entries share a groupId, the later one replaces the earlier.
                    array.put(entry.getGroupId(), entry.getResponse());
                }
            }
        }
        // Always called, with an empty array when there is nothing to hand over.
        onResult(array);
    }

    public abstract void onResult(SparseArray<BaseResponse<?>> array);
}

/*
 * Header row for the empty similar-work list. On bind, it shows or hides R.id.content according to
 * the callback's showSubTitle, and only when the callback implements SubTitleCallback; otherwise
 * the view keeps its layout visibility.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.customer.jobs.R;

import app.qts.common.holder.callback.IDataEngineCallback;

import org.jetbrains.annotations.NotNull;

public class EmptySimilarWorkHeadHolder extends DataEngineSimpleHolder {
    public EmptySimilarWorkHeadHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.empty_similar_work_head_layout);
    }

    @Override
    public void onBindViewHolder(@NotNull Object model, int position) {
        if (getHolderCallback() != null && getHolderCallback() instanceof SubTitleCallback) {
            setVisible(R.id.content, ((SubTitleCallback) getHolderCallback()).showSubTitle());
        }
    }

    /**
     * Implemented by the host's data-engine callback to decide, on every bind, whether the
     * subtitle shows.
     */
    public interface SubTitleCallback extends IDataEngineCallback {
        boolean showSubTitle();
    }
}

/*
 * Callback that receives a list of SelectedDateBean entries.
 */
package app.job.popup;

import com.obdatix.customer.jobs.job.entity.SelectedDateBean;

import java.util.List;

public interface SelectedDateListener {
    void onSelectedDateDismiss(List<SelectedDateBean> list);
}

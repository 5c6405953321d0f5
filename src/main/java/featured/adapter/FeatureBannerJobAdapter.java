/*
 * Turns banner and job lists into typed rows for a shared multi-type list adapter. The constructor
 * registers one view holder per TYPE_ constant, so every row later built with those keys has a
 * holder to show it. setDatas rebuilds the full row list and hands it over with the adapter's
 * setDatas. addDatas builds only the new job rows and hands them over with the adapter's addDatas.
 */
package featured.adapter;

import android.content.Context;

import com.galrarel.customer.featured.entity.FeatureJobsEntity;
import com.galrarel.customer.featured.viewholder.FeatureBannerTitleViewHolder;
import com.galrarel.customer.featured.viewholder.FeatureBannerViewHolder;
import com.galrarel.customer.featured.viewholder.FeatureJobTitleViewHolder;
import com.galrarel.customer.featured.viewholder.FeatureJobViewHolder;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.route.entity.JumpEntity;

import app.adapter.entity.DataItem;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class FeatureBannerJobAdapter {

    /**
     * Rows from the last setDatas call; addDatas leaves this list untouched.
     */
    public List<DataItem> datas;
    /**
     * Scratch list that each addDatas call clears and refills before passing it on.
     */
    public List<DataItem> appendDatas;
    public CommonMuliteAdapter adapter;
    public Context        context;

    public static final int TYPE_BANNER       = 0;
    public static final int TYPE_BANNER_TITLE = 1;
    public static final int TYPE_JOB_TITLE    = 2;
    public static final int TYPE_JOB          = 3;

    public FeatureBannerJobAdapter(Context context, CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        datas = new ArrayList<>();
        appendDatas = new ArrayList<>();
        initAdapterHolder();
    }

    public void initAdapterHolder() {
        if (adapter != null) {
            adapter.registerItemHolder(TYPE_BANNER_TITLE, FeatureBannerTitleViewHolder.class, String.class);
            adapter.registerItemHolder(TYPE_BANNER, FeatureBannerViewHolder.class, ArrayList.class);
            adapter.registerItemHolder(TYPE_JOB_TITLE, FeatureJobTitleViewHolder.class, String.class);
            adapter.registerItemHolder(TYPE_JOB, FeatureJobViewHolder.class, FeatureJobsEntity.class);
        }
    }

    /**
     * Row order is banner title, one banner row holding the whole banner list, job title, then one
     * row per job. A null or empty list also drops its title, so no banners and 3 jobs gives 4
     * rows. Each job row wraps the job with its index in the list.
     */
    public void setDatas(List<JumpEntity> banners, List<JumpEntity> jobs) {
        this.datas.clear();
        if (ListUtil.isNotEmpty(banners)) {
            this.datas.add(new DataItem(TYPE_BANNER_TITLE, "推荐岗位"));
            this.datas.add(new DataItem(TYPE_BANNER, banners));
        }

        if (ListUtil.isNotEmpty(jobs)) {
            this.datas.add(new DataItem(TYPE_JOB_TITLE, "精品兼职"));
            for (int i = 0; i < jobs.size(); i++) {
                this.datas.add(new DataItem(TYPE_JOB, new FeatureJobsEntity(i, jobs.get(i))));
            }
        }
        // This call needs a non-null adapter; the null check in initAdapterHolder only skips
        // registration.
        adapter.setDatas(this.datas);
    }

    /**
     * Passes only this batch to the adapter's addDatas; the stored rows from setDatas are not
     * resent. Each job is one row, as in setDatas.
     */
    public void addDatas(List<JumpEntity> jobs) {
        appendDatas.clear();
        if (ListUtil.isNotEmpty(jobs)) {
            for (int i = 0; i < jobs.size(); i++) {
                // The index restarts at 0 for each batch, so a second page of 2 jobs gets indexes
                // 0 and 1 again.
                appendDatas.add(new DataItem(TYPE_JOB, new FeatureJobsEntity(i, jobs.get(i))));
            }
        }

        adapter.addDatas(appendDatas);
    }

}

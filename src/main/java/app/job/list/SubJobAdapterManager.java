/*
 * Builds the rows of a job list in a CommonMuliteAdapter using the same scheme as
 * JobAdapterManager, but with named type constants and no banner rows. setDatas rebuilds every
 * row, optionally headed by a catch-all message. With ads on, it also creates the FeedAdManager
 * that addDatas later extends. Positions whose getType value is 50 become ad items and all others
 * become job items.
 */
package app.job.list;

import android.content.Context;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;
import com.obdatix.customer.jobs.job.viewholder.SubJobCatchAllVh;

import app.core.common.config.ActivityTypes;
import app.adapter.entity.DataItem;
import app.ad.feed2.FeedAdManager;

import java.util.ArrayList;
import java.util.List;

public class SubJobAdapterManager {

    /**
     * Row type ids shared by the DataItems built here and the holder registrations, so a change to
     * one needs the same change to the other.
     */
    public static final int TYPE_CATCH_ALL = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_JOB = 2;

    public List<DataItem> items;
    public List<DataItem> newItems;
    public CommonMuliteAdapter adapter;
    public FeedAdManager dataSource;
    public Context context;
    public boolean adEnabled;

    public SubJobAdapterManager(Context context, CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        // The switch its FeedAdManager reads for a list other than home (30), so both agree on the rows.
        adEnabled = !ActivityTypes.isHiddenAd(context, 30);
        this.items = new ArrayList<>();
        newItems = new ArrayList<>();
        initAdapterHolder();
    }

    /**
     * Registers the three row types only when an adapter is present.
     */
    public void initAdapterHolder() {
        if (adapter != null) {
            adapter.registerItemHolder(TYPE_CATCH_ALL, SubJobCatchAllVh.class, String.class);
            adapter.registerItemHolder(TYPE_AD, HomeJobAdVH.class, FeedAdManager.class);
            adapter.registerItemHolder(TYPE_JOB, CommonJobVH.class, WorkEntity.class);
        }
    }

    public void setDatas(List<WorkEntity> datas, boolean isCatchAllWorkList) {
        items.clear();
        if (isCatchAllWorkList) {
            items.add(new DataItem(TYPE_CATCH_ALL, "暂无工作机会，请稍后再来"));
        }
        if (adEnabled) {
            // Passes false where JobAdapterManager passes true. A new instance on each call
            // restarts the ad layout that addDatas extends.
            dataSource = new FeedAdManager(datas,false);
            for (int i = 0; i < dataSource.getSize(); i++) {
                if (dataSource.getType(i,context) == 50) {
                    items.add(new DataItem(TYPE_AD, dataSource));
                } else {
                    // Maps mixed row i to the index of its job in datas.
                    items.add(new DataItem(TYPE_JOB, datas.get(dataSource.toDataSetPosition(i,context))));
                }
            }
        } else {
            for (WorkEntity workEntity: datas){
                items.add(new DataItem(TYPE_JOB, workEntity));
            }
        }
        adapter.setDatas(items);
    }

    /**
     * Needs an earlier setDatas when ads are on, since dataSource is created there. Building
     * resumes at the first feed row not yet shown. Example: a catch-all row plus 8 feed rows gives
     * an adapter count of 9, so building starts at feed row 8.
     */
    public void addDatas(List<WorkEntity> datas) {
        newItems.clear();
        if (adEnabled) {
            dataSource.addSourceData(datas);
            for (int i = adapter.getDataCount() - (!items.isEmpty() && items.get(0).getType() == TYPE_CATCH_ALL ? 1 : 0); i < dataSource.getSize(); i++) {
                if (dataSource.getType(i,context) == 50) {
                    newItems.add(new DataItem(TYPE_AD, dataSource));
                } else {
                    // Indexes into getSourceData rather than datas, because i, and so the mapped
                    // position, runs over the whole feed rather than this page.
                    newItems.add(new DataItem(TYPE_JOB, dataSource.getSourceData().get(dataSource.toDataSetPosition(i,context))));
                }
            }
        } else {
            for(WorkEntity workEntity: datas){
                newItems.add(new DataItem(TYPE_JOB, workEntity));
            }
        }
        adapter.addDatas(newItems);
    }
}

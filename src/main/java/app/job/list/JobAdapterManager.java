/*
 * Builds the row list for a job feed shown in a CommonMuliteAdapter. When the ad switch is on, a
 * FeedAdManager is asked about each feed position: positions whose getType value is 50 become ad
 * items, positions with 41 become banner items, and the rest become job items. When the switch is
 * off, every job becomes a plain job row. setDatas replaces all rows and, with ads on, creates the
 * FeedAdManager that addDatas then extends, so paging relies on an earlier setDatas. An optional
 * leading catch-all message row is allowed for when paging.
 */
package app.job.list;

import android.content.Context;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.FpBannerHolder;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobCatchAllVh;

import app.core.common.config.ActivityTypes;
import app.adapter.entity.DataItem;
import app.ad.feed2.FeedAdManager;

import java.util.ArrayList;
import java.util.List;

public class JobAdapterManager {

    public List<DataItem> items;
    public List<DataItem> newItems;
    public CommonMuliteAdapter adapter;
    public FeedAdManager dataSource;
    public Context context;
    public boolean adEnabled;

    public JobAdapterManager(Context context, CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        // Read once here, so every later setDatas and addDatas follows this flag, and a change to
        // the hidden-ad setting only takes effect in a new manager.
        adEnabled = !ActivityTypes.isHiddenAd(context, 29);
        items = new ArrayList<>();
        newItems = new ArrayList<>();
        initAdapterHolder();
    }

    /**
     * Maps each row type to a holder class and the class of its data. The ids 0, 1, 2 and 41 must
     * match the DataItem types built below. Nothing is registered when adapter is null.
     */
    public void initAdapterHolder() {
        if (adapter != null) {
            adapter.registerItemHolder(0, HomeJobCatchAllVh.class,String.class);
            adapter.registerItemHolder(1, HomeJobAdVH.class, FeedAdManager.class);
            adapter.registerItemHolder(2, CommonJobVH.class, WorkEntity.class);
            adapter.registerItemHolder(41, FpBannerHolder.class, List.class);
        }
    }

    public void setDatas(List<WorkEntity> datas, LocationResources locationResources) {
        setDatas(datas, locationResources, false);
    }

    /**
     * Rebuilds items from scratch and hands the whole list to the adapter. With isCatchAllWorkList
     * set, a type 0 message row comes first, so feed rows start at index 1.
     */
    public void setDatas(List<WorkEntity> datas, LocationResources locationResources, boolean isCatchAllWorkList) {
        items.clear();
        if (isCatchAllWorkList) {
            items.add(new DataItem(0, "暂无工作机会，请稍后再来"));
        }
        if (adEnabled) {
            // A fresh FeedAdManager on each call restarts the ad layout, and addDatas keeps
            // extending this same instance.
            dataSource = new FeedAdManager(datas,locationResources,true);
            for (int i = 0; i < dataSource.getSize(); i++) {
                if (dataSource.getType(i,context) == 50) {
                    // The ad row carries the FeedAdManager itself as its data, matching the
                    // FeedAdManager.class registered for type 1.
                    items.add(new DataItem(1, dataSource));
                } else if (dataSource.getType(i,context) == 41) {
                    items.add(new DataItem(41, dataSource.getBannerList()));
                } else {
                    // toDataSetPosition maps the mixed row index i to the index of its job in
                    // datas.
                    items.add(new DataItem(2, datas.get(dataSource.toDataSetPosition(i,context))));
                }
            }
        } else {
            for(WorkEntity workEntity: datas){
                items.add(new DataItem(2, workEntity));
            }
        }
        adapter.setDatas(items);
    }

    /**
     * Does the same rebuild as the three-argument form but with no location data and no catch-all
     * row. Its FeedAdManager is built without LocationResources, and only ad rows are told apart
     * from jobs here.
     */
    public void setDatas(List<WorkEntity> datas) {
        items.clear();
        if (adEnabled) {
            dataSource = new FeedAdManager(datas, true);
            for (int i = 0; i < dataSource.getSize(); i++) {
                if (dataSource.getType(i,context) == 50) {
                    items.add(new DataItem(1, dataSource));
                } else {
                    items.add(new DataItem(2, datas.get(dataSource.toDataSetPosition(i,context))));
                }
            }
        } else {
            for(WorkEntity workEntity: datas){
                items.add(new DataItem(2, workEntity));
            }
        }
        adapter.setDatas(items);
    }

    /**
     * Appends one page. With ads on, the new jobs are added to the existing FeedAdManager and only
     * rows past those already shown are built, so dataSource must exist from an earlier setDatas.
     * Example: a catch-all row plus 12 feed rows gives an adapter count of 13, so building resumes
     * at feed row 12.
     */
    public void addDatas(List<WorkEntity> datas) {
        newItems.clear();
        if (adEnabled) {
            dataSource.addSourceData(datas);
            // Starts at the rows produced so far: the adapter count less the catch-all row.
            for (int i = adapter.getDataCount() - (!items.isEmpty() && items.get(0).getType() == 0 ? 1 : 0); i < dataSource.getSize(); i++) {
                if (dataSource.getType(i,context) == 50) {
                    newItems.add(new DataItem(1, dataSource));
                } else if (dataSource.getType(i,context) == 41) {
                    newItems.add(new DataItem(41, dataSource.getBannerList()));
                } else {
                    // Indexes into getSourceData rather than datas, because i, and so the mapped
                    // position, runs over the whole feed, not this page alone.
                    newItems.add(new DataItem(2, dataSource.getSourceData().get(dataSource.toDataSetPosition(i,context))));
                }
            }
        } else {
            // Without ads each job maps to exactly one row, so the page is appended as it is.
            for(WorkEntity workEntity: datas){
                newItems.add(new DataItem(2, workEntity));
            }
        }
        adapter.addDatas(newItems);
    }
}

/*
 * Lays out a work-tag job list for two CommonMuliteAdapters, an inside one and an outside one,
 * which register the same five row types. setDatas and addDatas add one job row per WorkEntity.
 * After each job, addAdvertisements may drop in a newcomer, daily-bag or ad row when the running
 * job count reaches a configured slot, and setDatas can also place a similar-jobs row. The set and
 * add wrappers then push the result into one adapter, and an ad's dislike removes that position
 * from both adapters. position and dailyBagShown carry over across pages and are reset only in
 * setDatas.
 */
package app.job.list;

import android.content.Context;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.viewholder.JobItemHolder;
import com.obdatix.customer.jobs.job.entity.LabelInfo;
import com.obdatix.customer.jobs.job.entity.ResourceBean;
import com.obdatix.customer.jobs.job.entity.WorkTagNewResourceBean;
import com.obdatix.customer.jobs.job.viewholder.ADItemVH;
import com.obdatix.customer.jobs.job.viewholder.DailyBagItemVH;
import com.obdatix.customer.jobs.job.viewholder.NewerItemVH;
import com.obdatix.customer.jobs.job.viewholder.SimilarWorkListHolder;

import app.core.common.config.ActivityTypes;
import app.adapter.entity.DataItem;
import app.util.DensityUtil;
import app.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkTagAdapterManager {

    public static final int TYPE_JOB = 1;
    public static final int TYPE_SIMILAR_LIST = 2;
    public static final int TYPE_AD = 3;
    public static final int TYPE_NEWER = 4;
    public static final int TYPE_DAILY_BAG = 5;

    public CommonMuliteAdapter outsideAdapter;//外层适配器
    public CommonMuliteAdapter insideAdapter;//内层适配器
    public WorkTagNewResourceBean workTagResource;
    public List<DataItem> items;
    public List<DataItem> tempItems;
    /**
     * Screen width converted from pixels to dp once at construction and handed to ad holders
     * through getAdWidth.
     */
    public int adWidth;
    /**
     * Number of jobs between later slots after the first configured one.
     */
    public int adInterval = 10;
    /**
     * Keeps the daily-bag row to at most one per setDatas. The first slot sets this flag too, so
     * later slots fall back to ad rows.
     */
    public boolean dailyBagShown = false;
    // 当前items的位置
    public int position = 0;

    public WorkTagAdapterManager(Context context, CommonMuliteAdapter insideAdapter, CommonMuliteAdapter outsideAdapter) {
        this.insideAdapter = insideAdapter;
        this.outsideAdapter = outsideAdapter;
        items = new ArrayList<>();
        tempItems = new ArrayList<>();
        adWidth = DensityUtil.px2dp(context, DensityUtil.getScreenWidth(context));
        initAdapterHolder();
    }

    public void initAdapterHolder() {
        if (insideAdapter != null) {
            insideAdapter.registerItemHolder(TYPE_JOB, JobItemHolder.class, WorkEntity.class);
            insideAdapter.registerItemHolder(TYPE_SIMILAR_LIST, SimilarWorkListHolder.class, ArrayList.class);
            insideAdapter.registerItemHolder(TYPE_NEWER, NewerItemVH.class, ResourceBean.class);
            insideAdapter.registerItemHolder(TYPE_DAILY_BAG, DailyBagItemVH.class, ResourceBean.class);
            insideAdapter.registerItemHolder(TYPE_AD, ADItemVH.class, String.class);
            // Ad rows get their width and dislike handling through this callback. A dislike
            // removes the same position from both adapters, which matches the right row only while
            // both show the same rows in the same order.
            insideAdapter.registerHolderCallBack(TYPE_AD, new ADItemVH.AdItemCallback() {
                @Override
                public int getAdWidth() {
                    return adWidth;
                }

                @Override
                public void diskLikeClick(int pos) {
                    outsideAdapter.remove(pos);
                    insideAdapter.remove(pos);
                }
            });
        }
        if (outsideAdapter != null) {
            outsideAdapter.registerItemHolder(TYPE_JOB, JobItemHolder.class, WorkEntity.class);
            outsideAdapter.registerItemHolder(TYPE_SIMILAR_LIST, SimilarWorkListHolder.class, ArrayList.class);
            outsideAdapter.registerItemHolder(TYPE_NEWER, NewerItemVH.class, ResourceBean.class);
            outsideAdapter.registerItemHolder(TYPE_DAILY_BAG, DailyBagItemVH.class, ResourceBean.class);
            outsideAdapter.registerItemHolder(TYPE_AD, ADItemVH.class, String.class);
            outsideAdapter.registerHolderCallBack(TYPE_AD, new ADItemVH.AdItemCallback() {
                @Override
                public int getAdWidth() {
                    return adWidth;
                }

                @Override
                public void diskLikeClick(int pos) {
                    outsideAdapter.remove(pos);
                    insideAdapter.remove(pos);
                }
            });
        }
    }

    /**
     * Rebuilds the shared items list and replaces the outside adapter's contents with it.
     * setInsideDatas does the same for the inside adapter from that same list.
     */
    public void setOutSideDatas(List<WorkEntity> datas, List<LabelInfo> similarWorkList, int similarWorkPos, WorkTagNewResourceBean workTagResource) {
        setDatas(datas, similarWorkList, similarWorkPos, workTagResource);
        outsideAdapter.removeAll();
        outsideAdapter.addDatas(items);
    }

    public void setInsideDatas(List<WorkEntity> datas, List<LabelInfo> similarWorkList, int similarWorkPos, WorkTagNewResourceBean workTagResource) {
        setDatas(datas, similarWorkList, similarWorkPos, workTagResource);
        insideAdapter.removeAll();
        insideAdapter.addDatas(items);
    }

    /**
     * Builds the next page into tempItems and appends it inside. position keeps counting from
     * earlier calls, so slots continue across pages and across calls to either add method.
     */
    public void addInsideDatas(List<WorkEntity> datas) {
        addDatas(datas);
        insideAdapter.addDatas(tempItems);
    }

    public void addOutSideDatas(List<WorkEntity> datas) {
        addDatas(datas);
        outsideAdapter.addDatas(tempItems);
    }

    /***
     * @param workEntityList 职位列表
     * @param similarWorkList 相似职位列表
     * @param similarWorkPos 相似职位显示位置
     */
    public void setDatas(List<WorkEntity> workEntityList, List<LabelInfo> similarWorkList, int similarWorkPos, WorkTagNewResourceBean workTagResource) {
        items.clear();
        position = 0;
        dailyBagShown = false;
        // Stored before the loop because addAdvertisements reads it for every job, and later
        // addDatas pages reuse it.
        this.workTagResource = workTagResource;

        for (WorkEntity workEntity : workEntityList) {
            items.add(new DataItem(TYPE_JOB, workEntity));
            position++;
            addAdvertisements(items);
        }

        if (ListUtil.isNotEmpty(similarWorkList)) {
            // 如果 相似职位显示位置在 职位列表之后，则放在最后一个
            if (items.size() < similarWorkPos) {
                items.add(new DataItem(TYPE_SIMILAR_LIST, similarWorkList));
            } else {
                items.add(similarWorkPos - 1, new DataItem(TYPE_SIMILAR_LIST, similarWorkList));
            }
        }
    }

    /**
     * Fills tempItems only, and the caller pushes it to an adapter. workTagResource comes from the
     * last setDatas, which has to run first.
     */
    public void addDatas(List<WorkEntity> datas) {
        tempItems.clear();

        for (WorkEntity workEntity : datas) {
            tempItems.add(new DataItem(TYPE_JOB, workEntity));
            position++;
            addAdvertisements(tempItems);
        }
    }

    /**
     * Appends at most one extra row after the job just counted in position. It adds none when the
     * config is missing or its advertise switch is off.
     */
    private void addAdvertisements(List<DataItem> itemData) {
        if (workTagResource.getWorkTagNewConfigEntity() == null || !workTagResource.getWorkTagNewConfigEntity().getAdvertiseSwitch()) {
            return;
        }
        // The first slot, given as a job count: with 3, the extra row follows the third job.
        int advertisePosition = workTagResource.getWorkTagNewConfigEntity().getPosition();
        // At the first slot, a newcomer welfare row is used when the user is flagged as a newcomer
        // and switch 94 is not hidden. Otherwise a daily bag is used if present and switch 5 is
        // not hidden. If neither applies, the slot stays empty.
        if (position == advertisePosition) {
            // 广告位
            if (workTagResource.getNewComerEntity() != null && workTagResource.getNewComerEntity().getNewComer() && workTagResource.getNewComerEntity() != null &&
                    !ActivityTypes.isHiddenAd(outsideAdapter.getContext(), 94)) {
                itemData.add(new DataItem(TYPE_NEWER, workTagResource.getNewerWelfareResource()));
            } else if (workTagResource.getDailyBagResource() != null && !ActivityTypes.isHiddenAd(outsideAdapter.getContext(), 5)) {
                itemData.add(new DataItem(TYPE_DAILY_BAG, workTagResource.getDailyBagResource()));
                dailyBagShown = true;
            }
        } else {
            // Example: first position 3 and interval 10 give later slots after jobs 13, 23 and 33.
            if (position > advertisePosition && (position - advertisePosition) % adInterval == 0) {
                // At interval slots the daily bag is offered once, if it has not been shown yet.
                // After that, or when it is missing or hidden, an ad row is added unless switch 29
                // hides it.
                if (!dailyBagShown && workTagResource.getDailyBagResource() != null && !ActivityTypes.isHiddenAd(outsideAdapter.getContext(), 5)) {
                    dailyBagShown = true;
                    itemData.add(new DataItem(TYPE_DAILY_BAG, workTagResource.getDailyBagResource()));
                } else {
                    if (!ActivityTypes.isHiddenAd(outsideAdapter.getContext(), 29)) {
                        // The ad row's data is an empty string, matching the String.class
                        // registered for TYPE_AD.
                        itemData.add(new DataItem(TYPE_AD, ""));
                    }
                }
            }
        }
    }
}

/*
 * Builds a three-part list for a shared multi-type adapter: an optional top block of work entries,
 * a title row, then one row per jump entry. Each jump entry is wrapped with its index in the batch
 * it arrived in. Apply clicks from the top holder are forwarded to the listener set through
 * setFeatureJobTransform5CallBack, if one is present. Both setDatas and addDatas resend the whole
 * stored row list with the adapter's setDatas.
 */
package featured.adapter;

import android.content.Context;

import com.galrarel.customer.featured.entity.FeatureJobsEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.galrarel.customer.featured.viewholder.FeatureType5BottomListItemViewHolder;
import com.galrarel.customer.featured.viewholder.FeatureType5RecommendTitleViewHolder;
import com.galrarel.customer.featured.viewholder.FeatureType5TopViewHolder;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;

import app.adapter.callback.ICallBack;
import app.adapter.entity.DataItem;

import java.util.ArrayList;
import java.util.List;

public class FeatureType5Adapter {
    public static final int TYPE_TOP = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Bottom rows carry a FeatureJobsEntity, not a bare JumpEntity, so their holder also receives
     * the index.
     */
    public static final int TYPE_BOTTOM = 2;
    /**
     * Checked on each click, so it can be set or replaced at any time after construction.
     */
    public FeatureType5ApplyListener callback;
    public List<DataItem> datas;
    public CommonMuliteAdapter adapter;

    public FeatureType5Adapter(Context context, CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        datas = new ArrayList<>();
        initAdapterHolder();
    }

    public void initAdapterHolder() {
        if(adapter != null) {
            adapter.registerItemHolder(TYPE_TOP, FeatureType5TopViewHolder.class, WorkListEntity.class);
            adapter.registerItemHolder(TYPE_ITEM, FeatureType5RecommendTitleViewHolder.class, String.class);
            adapter.registerItemHolder(TYPE_BOTTOM, FeatureType5BottomListItemViewHolder.class, FeatureJobsEntity.class);
            adapter.registerHolderCallBack(TYPE_TOP, new FeatureType5TopViewHolder.FeatureType5TopViewHolderCallBack() {
                @Override
                public void applyClick(WorkEntity workEntity, int pos) {
                    if(FeatureType5Adapter.this.callback != null) {
                        FeatureType5Adapter.this.callback.applyClick(workEntity, pos);
                    }
                }
            });
        }
    }

    public void setDatas(List<JumpEntity> datas, WorkListEntity workListEntity) {
        this.datas.clear();
        // The top row is added only when the work list is present and has at least one result.
        if(workListEntity != null &&
                workListEntity.getResults().size() > 0) {
            this.datas.add(new DataItem(TYPE_TOP, workListEntity));
        }
        //推荐的时候 展示一个推荐文字
        this.datas.add(new DataItem(TYPE_ITEM, ""));
        if(datas != null) {
            for(int i = 0; i < datas.size(); i++) {
                JumpEntity jumpEntity = datas.get(i);
                // Example: a work list with results and 2 entries gives the rows top, title,
                // bottom(0), bottom(1).
                this.datas.add(new DataItem(TYPE_BOTTOM, new FeatureJobsEntity(i, jumpEntity)));
            }
        }
        adapter.setDatas(this.datas);
    }

    public void addDatas(List<JumpEntity> datas) {
        if(datas != null) {
            // Indexes restart at 0 for each appended batch instead of continuing from the rows
            // already held.
            for(int i = 0; i < datas.size(); i++) {
                JumpEntity jumpEntity = datas.get(i);
                this.datas.add(new DataItem(TYPE_BOTTOM, new FeatureJobsEntity(i, jumpEntity)));
            }
            adapter.setDatas(this.datas);
        }
    }

    public void setFeatureJobTransform5CallBack(FeatureType5ApplyListener callback) {
        this.callback = callback;
    }

    public interface FeatureType5ApplyListener extends ICallBack {
        void applyClick(WorkEntity workEntity, int pos);
    }
}

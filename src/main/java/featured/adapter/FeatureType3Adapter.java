/*
 * Builds the rows for a list with an optional top block of work entries followed by one row per
 * jump entry, and feeds them to a shared multi-type adapter. The constructor registers a holder
 * for each row type and a callback on the top holder that forwards apply clicks to whatever
 * listener is set when the click happens. setDatas replaces the stored rows and addDatas appends
 * to them. Both then hand the whole stored list to the adapter's setDatas.
 */
package featured.adapter;

import android.content.Context;

import com.obdatix.common.entity.WorkListEntity;
import com.galrarel.customer.featured.viewholder.FeatureType3ItemViewHolder;
import com.galrarel.customer.featured.viewholder.FeatureType3TopJobListViewHolder;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;

import app.adapter.callback.ICallBack;
import app.adapter.entity.DataItem;

import java.util.ArrayList;
import java.util.List;

public class FeatureType3Adapter {
    public static final int TYPE_TOP = 0;
    public static final int TYPE_ITEM = 1;
    public List<DataItem> datas;
    public CommonMuliteAdapter adapter;
    /**
     * Read at click time, so it may be set after construction; clicks are dropped while it is
     * null.
     */
    public FeatureType3ApplyListener callback;

    public FeatureType3Adapter(Context context, CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        datas = new ArrayList<>();
        initAdapterHolder();
    }

    public void initAdapterHolder() {
        if(adapter != null) {
            adapter.registerItemHolder(TYPE_TOP, FeatureType3TopJobListViewHolder.class, WorkListEntity.class);
            adapter.registerItemHolder(TYPE_ITEM, FeatureType3ItemViewHolder.class, JumpEntity.class);
            adapter.registerHolderCallBack(TYPE_TOP,
                    new FeatureType3TopJobListViewHolder.FeatureType3TopJobListViewHolderCallBack() {
                @Override
                public void applyClick(WorkEntity workEntity, int pos) {
                    if(FeatureType3Adapter.this.callback != null) {
                        FeatureType3Adapter.this.callback.applyClick(workEntity, pos);
                    }
                }
            });
        }
    }

    public void setDatas(List<JumpEntity> datas, WorkListEntity workListEntity) {
        this.datas.clear();
        // The top row appears only when the work list has at least one result, and it carries the
        // whole WorkListEntity.
        if(workListEntity != null &&
                workListEntity.getResults().size() > 0) {
            this.datas.add(new DataItem(TYPE_TOP, workListEntity));
        }
        if(datas != null) {
            for(JumpEntity jumpEntity : datas) {
                this.datas.add(new DataItem(TYPE_ITEM, jumpEntity));
            }
        }
        adapter.setDatas(this.datas);
    }

    /**
     * Appends to the rows kept from setDatas and resends all of them. For example, 1 top row plus
     * 3 items, then 2 more, sends 6 rows. A null list changes nothing and sends nothing.
     */
    public void addDatas(List<JumpEntity> datas) {
        if(datas != null) {
            for(JumpEntity jumpEntity : datas) {
                this.datas.add(new DataItem(TYPE_ITEM, jumpEntity));
            }
            adapter.setDatas(this.datas);
        }
    }

    public void setFeatureJobTransform3CallBack(FeatureType3ApplyListener callback) {
        this.callback = callback;
    }

    public interface FeatureType3ApplyListener extends ICallBack {
        void applyClick(WorkEntity workEntity, int pos);
    }
}

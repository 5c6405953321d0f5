/*
 * Builds rows for a list with an optional top block of work entries and one row per jump entry,
 * for a shared multi-type adapter. Item rows use the same item holder class as the type 3 list,
 * while the top row has its own holder. Apply clicks from the top holder go to the listener given
 * to setFeatureJobTransform4CallBack, which is checked at click time. Both setDatas and addDatas
 * send the full stored list through the adapter's setDatas.
 */
package featured.adapter;

import android.content.Context;

import com.obdatix.common.entity.WorkListEntity;
import com.galrarel.customer.featured.viewholder.FeatureType3ItemViewHolder;
import com.galrarel.customer.featured.viewholder.FeatureType4TopJobListViewHolder;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;

import app.adapter.callback.ICallBack;
import app.adapter.entity.DataItem;

import java.util.ArrayList;
import java.util.List;

public class FeatureType4Adapter {
    public static final int TYPE_TOP = 0;
    public static final int TYPE_ITEM = 1;
    public List<DataItem> datas;
    public CommonMuliteAdapter adapter;
    /**
     * Null until set, and clicks on the top block are ignored until then.
     */
    public FeatureType4ApplyListener callback;

    public FeatureType4Adapter(Context context, CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        datas = new ArrayList<>();
        initAdapterHolder();
    }

    public void initAdapterHolder() {
        if(adapter != null) {
            adapter.registerItemHolder(TYPE_TOP, FeatureType4TopJobListViewHolder.class, WorkListEntity.class);
            adapter.registerItemHolder(TYPE_ITEM, FeatureType3ItemViewHolder.class, JumpEntity.class);
            adapter.registerHolderCallBack(TYPE_TOP,
                    new FeatureType4TopJobListViewHolder.FeatureType4TopJobListViewHolderCallBack() {
                @Override
                public void applyClick(WorkEntity workEntity, int pos) {
                    if(FeatureType4Adapter.this.callback != null) {
                        FeatureType4Adapter.this.callback.applyClick(workEntity, pos);
                    }
                }
            });
        }
    }

    public void setDatas(List<JumpEntity> datas, WorkListEntity workListEntity) {
        this.datas.clear();
        // An empty result list leaves out the top row, so the first item row then sits at position
        // 0.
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
     * Adds to the rows from the last setDatas before resending them all. Without an earlier
     * setDatas, the list starts with no top row.
     */
    public void addDatas(List<JumpEntity> datas) {
        if(datas != null) {
            for(JumpEntity jumpEntity : datas) {
                this.datas.add(new DataItem(TYPE_ITEM, jumpEntity));
            }
            adapter.setDatas(this.datas);
        }
    }

    public void setFeatureJobTransform4CallBack(FeatureType4ApplyListener callback) {
        this.callback = callback;
    }

    public interface FeatureType4ApplyListener extends ICallBack {
        void applyClick(WorkEntity workEntity, int pos);
    }
}

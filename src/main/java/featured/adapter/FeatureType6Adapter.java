/*
 * Lays out an optional banner row followed by one row per jump entry for a shared multi-type
 * adapter. The constructor registers both holders. setDatas replaces the stored rows and addDatas
 * appends items, and both pass the full stored list to the adapter's setDatas.
 */
package featured.adapter;

import com.galrarel.customer.featured.viewholder.FeatureBannerViewStyle2Holder;
import com.galrarel.customer.featured.viewholder.FeatureType6ItemViewHolder;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.route.entity.JumpEntity;

import app.adapter.callback.ICallBack;
import app.adapter.entity.DataItem;

import java.util.ArrayList;
import java.util.List;

public class FeatureType6Adapter {

    public List<DataItem> datas;
    public CommonMuliteAdapter adapter;

    public static final int TYPE_BANNER = 0;
    public static final int TYPE_ITEM = 1;

    public FeatureType6Adapter(CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        datas = new ArrayList<>();
        initAdapterHolder();
    }

    public void initAdapterHolder() {
        if(adapter != null) {
            adapter.registerItemHolder(TYPE_BANNER, FeatureBannerViewStyle2Holder.class, ArrayList.class);
            adapter.registerItemHolder(TYPE_ITEM, FeatureType6ItemViewHolder.class, JumpEntity.class);
        }
    }

    public void setDatas(List<JumpEntity> datas, List<JumpEntity> banners) {
        this.datas.clear();
        // All banners go into one row, which the banner holder receives as a list. A null or empty
        // banner list gives no banner row.
        if(banners != null &&
                banners.size() > 0) {
            this.datas.add(new DataItem(TYPE_BANNER, banners));
        }

        if(datas != null) {
            for(JumpEntity jumpEntity : datas) {
                this.datas.add(new DataItem(TYPE_ITEM, jumpEntity));
            }
        }
        adapter.setDatas(this.datas);
    }

    /**
     * A null list is ignored; otherwise the new items follow the rows from the previous calls.
     */
    public void addDatas(List<JumpEntity> datas) {
        if(datas != null) {
            for(JumpEntity jumpEntity : datas) {
                this.datas.add(new DataItem(TYPE_ITEM, jumpEntity));
            }
            adapter.setDatas(this.datas);
        }
    }

    /**
     * Callback shape that passes the clicked entity together with the item holder that shows it.
     */
    public interface FeatureType6ApplyListener extends ICallBack {
        void applyClick(JumpEntity jd, FeatureType6ItemViewHolder myHolder);
    }
}

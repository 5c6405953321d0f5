/*
 * Turns a module-board HTTP response into a SparseArray of ModuleEntry objects keyed by the
 * integer form of each map key, then passes it to the subclass through onResult. In each group,
 * the item flagged main becomes the entry's main data, and the rest are collected as insert data
 * sorted by location. Any item that carries a JSON string is parsed with Gson into the type given
 * by moduleTypeToken, passed through componentData and stored back on the item.
 */
package app.home.module2;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.disciplehttp.response.BaseResponse;

import app.util.ModuleTypeHelper;
import app.base.net.observer.HttpResultObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lib.annotation.nullness.NonNullArg;

public abstract class ModuleResponseObserver extends HttpResultObserver<BaseResponse<Map<String,List<ModuleData>>>> {

    /**
     * A null token leaves that item's JSON unparsed; overriding this changes the type each item is
     * decoded into.
     */
    @Nullable
    public TypeToken moduleTypeToken(ModuleData module) {
        return ModuleTypeHelper.getTypeToken(module);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onNext(@NonNullArg BaseResponse<Map<String,List<ModuleData>>>response) {
        Map<String,List<ModuleData>> board = response.getData();
        // A response with null data produces no onResult call.
        if (board!=null){

            Gson gson = new Gson();
            SparseArray<ModuleEntry> sparse = new SparseArray<>();
            ModuleData data;
            for (Map.Entry<String, List<ModuleData>> entry : board.entrySet()) {
                ModuleEntry entity = new ModuleEntry();
                List<ModuleData> datas = entry.getValue();
                ArrayList<ModuleData> insertDatas = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    data = datas.get(i);
                    // If a group holds several main items, each one overwrites the previous, so
                    // the last wins; main items are also parsed below.
                    if (data.getMain()){
                        entity.setMainData(data);
                    }else {
                        insertDatas.add(data);
                    }
                    if (!TextUtils.isEmpty(data.getDataJson())){
                        Type type;
                        TypeToken typeToken = moduleTypeToken(data);
                        if (typeToken!=null){
                            type = typeToken.getType();
                            try {
                                Object aObj = gson.fromJson(data.getDataJson(),type);
                                Object replaceObj = componentData(data,aObj);
                                data.setData(replaceObj);
                                data.setDataJson(null);
                            } catch (Exception e){
                                // 解析失败时保留原始 json
                            }
                        }
                    }
                }
                // Sorts ascending by location; the sort is stable, so items with equal locations
                // keep their response order.
                Collections.sort(insertDatas, (o1, o2) -> Integer.compare(o1.getLocation(), o2.getLocation()));
                entity.setInsertData(insertDatas);
                try {
                    int key = Integer.parseInt(entry.getKey());
                    // Keys that parse to the same number, such as "1" and "01", share one slot,
                    // which keeps the entry visited last.
                    sparse.put(key, entity);
                } catch (Exception e){
                    // 非数字的 key 忽略
                }


            }
            onResult(sparse);



        }
    }

    public abstract void onResult(SparseArray<ModuleEntry> data);

    /**
     * 可以重写用于组装业务数据
     */
    public Object componentData(ModuleData moduleData,Object data){
        // By default the Gson result becomes the item's data unchanged.
        return data;
    }
}

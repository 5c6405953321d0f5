package com.obdatix.customer.me.amodularization.entity;

import android.util.SparseArray;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One module of the "mine" page's module list: 1074 banner, 1075 to-do resources, 1076 icon
 * resources, each a list of jump entries.
 */
@JsonAdapter(MePageModuleEntity.Adapter.class)
public class MePageModuleEntity extends GeneralEntry {

    /** The reply type of each module of the page. */
    public static final SparseArray<TypeToken<?>> MODULE_TYPES = new SparseArray<>();

    static {
        // One token for all three ids, since each reply is a list of jump entries.
        TypeToken<?> jumpList = new TypeToken<BaseResponse<List<JumpEntity>>>() {
        };
        // A new module needs its group id entered here, or its entries get no reply type.
        MODULE_TYPES.put(1074, jumpList);
        MODULE_TYPES.put(1075, jumpList);
        MODULE_TYPES.put(1076, jumpList);
    }

    /** Decodes an entry with the reply type of its group id. */
    public static class Adapter implements JsonDeserializer<MePageModuleEntity> {
        @Override
        public MePageModuleEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Stays null when json is not an object, has no primitive groupId, or has an id
            // missing from MODULE_TYPES.
            TypeToken<?> token = null;
            if (json != null && json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                JsonElement groupId = object.get("groupId");
                if (groupId != null && groupId.isJsonPrimitive()) {
                    // A groupId string that is not a number makes getAsInt throw.
                    token = MODULE_TYPES.get(groupId.getAsInt());
                }
            }
            return GeneralEntry.decode(new MePageModuleEntity(), json, token, context);
        }
    }
}

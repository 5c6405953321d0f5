/*
 * Tells Gson which reply type to decode each module with, chosen by the module's groupId. The
 * @JsonAdapter annotation sends every FeaturePageModleEntry through Adapter. Adapter looks the id
 * up in MODULE_TYPES first, falls back to the shared registry, and then hands the element and the
 * chosen token to GeneralEntry.decode. The static block fills the table once, when the class
 * loads.
 */
package com.galrarel.customer.featured.amodularization.entity;

import android.util.SparseArray;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.lang.reflect.Type;
import java.util.List;

import jobs.response.types.ResponseTypeRegistry;

/**
 * One module of the featured page's module list: 1026 intercept entries and 1030 banner entries
 * (jump entries), 1124 job list, 1063 job detail, 1178 apply switch; other groups use the job
 * modules' registry.
 */
@JsonAdapter(FeaturePageModleEntry.Adapter.class)
public class FeaturePageModleEntry extends GeneralEntry {

    /** The reply type of each module of the page. */
    public static final SparseArray<TypeToken<?>> MODULE_TYPES = new SparseArray<>();

    static {
        // Anonymous TypeToken subclasses keep the full generic reply type at runtime.
        MODULE_TYPES.put(1026, new TypeToken<BaseResponse<List<JumpEntity>>>() {
        });
        MODULE_TYPES.put(1030, new TypeToken<BaseResponse<BaseList<JumpEntity>>>() {
        });
        MODULE_TYPES.put(1124, new TypeToken<BaseResponse<WorkListEntity>>() {
        });
        MODULE_TYPES.put(1063, new TypeToken<BaseResponse<WorkDetailEntity>>() {
        });
        MODULE_TYPES.put(1178, new TypeToken<BaseResponse<ApplySwitchEntity>>() {
        });
    }

    /** Decodes an entry with the reply type of its group id. */
    public static class Adapter implements JsonDeserializer<FeaturePageModleEntry> {
        @Override
        public FeaturePageModleEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            TypeToken<?> token = null;
            // Non-object input, a missing groupId or a non-primitive groupId leaves the token null
            // for decode.
            if (json != null && json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                JsonElement groupId = object.get("groupId");
                if (groupId != null && groupId.isJsonPrimitive()) {
                    int id = groupId.getAsInt();
                    // An id found in this table takes this page's type; for 1124 the registry is
                    // never read.
                    token = MODULE_TYPES.get(id);
                    if (token == null) {
                        // Still null when neither table knows the id.
                        token = ResponseTypeRegistry.INSTANCE.getMODULETYPE().get(id);
                    }
                }
            }
            // A fresh entry is made on every call, and the token passed may be null.
            return GeneralEntry.decode(new FeaturePageModleEntry(), json, token, context);
        }
    }
}

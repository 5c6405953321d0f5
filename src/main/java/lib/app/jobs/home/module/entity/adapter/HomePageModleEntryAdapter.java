package lib.app.jobs.home.module.entity.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.amodularization.entity.GeneralEntry;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;

import java.lang.reflect.Type;

import jobs.response.types.ResponseTypeRegistry;

/**
 * Reads one entry of a job module list ({groupId, dataJson}): the module reply in dataJson is
 * decoded with the type ResponseTypeRegistry holds for the group id.
 */
public class HomePageModleEntryAdapter implements JsonDeserializer<HomePageModleEntry> {

    @Override
    public HomePageModleEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The token stays null when the entry is not an object, or when groupId is missing, not a
        // primitive or not registered.
        TypeToken<?> token = null;
        if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            JsonElement groupId = object.get("groupId");
            if (groupId != null && groupId.isJsonPrimitive()) {
                // groupId must be a number or a numeric string, or getAsInt throws.
                token = ResponseTypeRegistry.INSTANCE.getMODULETYPE().get(groupId.getAsInt());
            }
        }
        return GeneralEntry.decode(new HomePageModleEntry(), json, token, context);
    }
}

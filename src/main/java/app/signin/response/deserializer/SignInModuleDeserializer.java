/*
 * Builds a SignInModuleEntity from module JSON. A positive groupId is stored and selects a
 * TypeToken from ResponseTypeRegistry. The dataJson field holds a nested JSON document as a
 * string, which is parsed again and deserialized into a BaseResponse of that type. A missing or
 * non-positive groupId, an empty dataJson or an unregistered code returns an entity whose response
 * is never set.
 */
package app.signin.response.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.galrarel.customer.signin.amodularization.entity.SignInModuleEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import app.signin.response.ResponseTypeRegistry;
import app.util.StringUtil2;

import java.lang.reflect.Type;

public class SignInModuleDeserializer implements JsonDeserializer<SignInModuleEntity> {
    @Override
    public SignInModuleEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Gson's getAsJsonObject throws IllegalStateException when the element is not an object,
        // before the null check is reached.
        JsonObject jsonObject = json.getAsJsonObject();
        SignInModuleEntity signInModuleEntity = new SignInModuleEntity();

        if (jsonObject != null) {

            JsonElement groupId = jsonObject.get("groupId");
            JsonElement dataJson = jsonObject.get("dataJson");

            // A groupId of 0, below 0 or absent skips both fields; a value such as 1065 is stored
            // and later resolves to the SIGN_IN_TASK token.
            if (groupId != null && groupId.getAsLong() > 0) {
                int groupIdValue = groupId.getAsInt();
                signInModuleEntity.setGroupId(groupIdValue);

                // dataJson must be a JSON string or primitive for getAsString; an empty string
                // skips parsing.
                if (dataJson != null && !StringUtil2.isEmpty(dataJson.getAsString())) {
                    parseResponse(groupIdValue, dataJson.getAsString(), context, signInModuleEntity);
                }
            }

        }

        return signInModuleEntity;
    }

    private void parseResponse(int type, String json, JsonDeserializationContext context, SignInModuleEntity signInModuleEntity) {
        // No token for the code means the entity keeps only its groupId.
        TypeToken typeToken = ResponseTypeRegistry.TYPE_TOKENS.get(type);
        if (typeToken != null) {
            // The string is parsed into a tree and handed back to the same Gson context, so
            // registered adapters also apply to the nested payload.
            BaseResponse response = context.deserialize(new JsonParser().parse(json), typeToken.getType());
            signInModuleEntity.setResponse(response);
        }
    }
}

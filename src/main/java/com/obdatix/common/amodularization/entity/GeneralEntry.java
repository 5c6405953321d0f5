package com.obdatix.common.amodularization.entity;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.Serializable;

/**
 * One entry of a module-list reply (POST plate/general/module/list): the module id
 * {@code groupId} and that module's own reply, sent as a JSON string in {@code dataJson}:
 * <pre>{"groupId":1063,"dataJson":"{\"code\":4000,\"msg\":\"\",\"success\":true,\"data\":{...}}"}</pre>
 * Each page's entry type decodes dataJson into {@link #getResponse()} with the TypeToken its
 * registry holds for the groupId ({@link #decode}); an id with no token keeps response null.
 */
public class GeneralEntry implements Serializable {

    /**
     * Filled by decode() from this entry's JSON; stays 0 when the JSON has no primitive groupId.
     */
    private int groupId;

    private String dataJson;

    /**
     * Transient, so neither Java serialization nor a default Gson writes or reads it; only decode
     * or setResponse fill it.
     */
    private transient BaseResponse response;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public BaseResponse getResponse() {
        return response;
    }

    public void setResponse(BaseResponse response) {
        this.response = response;
    }

    /**
     * Fills entry from one JSON entry: groupId, dataJson, and the response decoded from dataJson
     * with token (left null when token is null, dataJson is empty or cannot be decoded). dataJson
     * may also come as a JSON object instead of a string.
     */
    public static <E extends GeneralEntry> E decode(E entry, JsonElement json, TypeToken<?> token, Gson gson) {
        return decode(entry, json, token, gson, null);
    }

    /**
     * The same, decoding the module reply through a deserializer's context (so adapters of the
     * Gson in use apply).
     */
    public static <E extends GeneralEntry> E decode(E entry, JsonElement json, TypeToken<?> token, JsonDeserializationContext context) {
        return decode(entry, json, token, null, context);
    }

    private static <E extends GeneralEntry> E decode(E entry, JsonElement json, TypeToken<?> token, Gson gson, JsonDeserializationContext context) {
        // A null or non-object element leaves the entry as it was.
        if (json == null || !json.isJsonObject()) {
            return entry;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement groupId = object.get("groupId");
        if (groupId != null && groupId.isJsonPrimitive()) {
            entry.setGroupId(groupId.getAsInt());
        }
        JsonElement dataJson = object.get("dataJson");
        if (dataJson == null || dataJson.isJsonNull()) {
            return entry;
        }
        // A quoted string is kept as is, and an unquoted object is turned back into its text. So
        // "{\"code\":4000}" and {"code":4000} both give {"code":4000}.
        String text = dataJson.isJsonPrimitive() ? dataJson.getAsString() : dataJson.toString();
        entry.setDataJson(text);
        // With no token or empty text, dataJson is stored but response stays null.
        if (token != null && text != null && !text.isEmpty()) {
            try {
                JsonElement reply = JsonParser.parseString(text);
                // The deserializer context is used first so the outer Gson's adapters apply, then
                // the given Gson, then a plain one.
                BaseResponse response = context != null ? context.deserialize(reply, token.getType())
                        : (gson != null ? gson : new Gson()).fromJson(reply, token.getType());
                entry.setResponse(response);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return entry;
    }
}

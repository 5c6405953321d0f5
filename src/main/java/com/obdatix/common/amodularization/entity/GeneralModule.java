package com.obdatix.common.amodularization.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The request of a module-list call: the modules (by id, each with its parameters) that one
 * POST plate/general/module/list fetches together. {@link #getModuleJsonData()} is the form field
 * {@code param}:
 * <pre>[{"groupId":1063,"params":{"partJobId":"12","actualTownId":"1"}}, ...]</pre>
 * Each module's params hold the common params ({@link #addCommonParams}, e.g. the town ids) and then
 * its own, its own winning on a clash.
 */
public class GeneralModule {

    private static final Gson GSON = new Gson();

    /**
     * Shared by every instance. A ConcurrentHashMap takes no null key or value, hence the checks
     * in addCommonParams.
     */
    private static final Map<String, Object> COMMON_PARAMS = new ConcurrentHashMap<>();

    private final List<Map<String, Object>> modules = new ArrayList<>();

    /**
     * Adds a parameter sent with every module of every later request; a null value removes it.
     */
    public static void addCommonParams(String key, Object value) {
        if (key == null) {
            return;
        }
        // A null value cannot be stored, so it means "remove".
        if (value == null) {
            COMMON_PARAMS.remove(key);
        } else {
            COMMON_PARAMS.put(key, value);
        }
    }

    /**
     * The live map, not a copy; a change through it reaches every module added later.
     */
    public static Map<String, Object> getCommonParams() {
        return COMMON_PARAMS;
    }

    /**
     * A module with no parameters of its own (the common params only).
     */
    public GeneralModule addModule(int groupId) {
        return addModule(groupId, null);
    }

    public GeneralModule addModule(int groupId, Map<String, ?> params) {
        // A snapshot taken at add time: changing a common param afterwards does not touch modules
        // already added.
        Map<String, Object> merged = new LinkedHashMap<>(COMMON_PARAMS);
        if (params != null) {
            // Own params are put last so they win. Common {"actualTownId":"1"} with own
            // {"actualTownId":"2"} sends "2".
            merged.putAll(params);
        }
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("groupId", groupId);
        module.put("params", merged);
        modules.add(module);
        return this;
    }

    public String getModuleJsonData() {
        return GSON.toJson(modules);
    }
}

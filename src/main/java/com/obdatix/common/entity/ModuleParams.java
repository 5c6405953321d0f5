package com.obdatix.common.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The request of a board call (POST plate/general/module/board): the modules by id, each with its
 * parameters. {@link #getModuleData()} is the form field {@code param}, in the same form as
 * GeneralModule's:
 * <pre>[{"groupId":1001,"params":{"pageNum":"1","actualTownId":"1"}}, ...]</pre>
 * The common params ({@link #addCommonParams}) go into every module's params first.
 */
public class ModuleParams {

    private static final Gson GSON = new Gson();

    /**
     * Shared by all instances and threads. Changes reach only modules added after them, since
     * addModule copies the map.
     */
    private static final Map<String, Object> COMMON_PARAMS = new ConcurrentHashMap<>();

    private final List<Map<String, Object>> modules = new ArrayList<>();

    /**
     * Adds a parameter sent with every module of every later request; a null value removes it.
     */
    public static void addCommonParams(String key, Object value) {
        // ConcurrentHashMap rejects null keys and values, so both are filtered here.
        if (key == null) {
            return;
        }
        if (value == null) {
            COMMON_PARAMS.remove(key);
        } else {
            COMMON_PARAMS.put(key, value);
        }
    }

    public ModuleParams addModule(int moduleId, Map<String, ?> params) {
        // The common params are copied first, so a module's own param wins on the same key. With
        // common pageNum "1" and given "2", "2" is sent.
        Map<String, Object> merged = new LinkedHashMap<>(COMMON_PARAMS);
        if (params != null) {
            merged.putAll(params);
        }
        Map<String, Object> module = new LinkedHashMap<>();
        module.put("groupId", moduleId);
        module.put("params", merged);
        modules.add(module);
        return this;
    }

    public String getModuleData() {
        return GSON.toJson(modules);
    }
}

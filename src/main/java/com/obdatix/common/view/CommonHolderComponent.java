package com.obdatix.common.view;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import java.util.LinkedHashMap;
import java.util.Map;

import app.home.module.ModuleKeys;
import kotlin.Triple;

/**
 * Holders the server's page modules can name: component name to (view type, holder class, data
 * class), registered on a list adapter by HolderRegistry.
 */
public class CommonHolderComponent {

    public static final Map<String, Triple<Integer, Class<? extends ItemViewHolder<?>>, Class<?>>> holderMap = new LinkedHashMap<>();

    static {
        holderMap.put(ModuleKeys.JOB_ITEM, new Triple<Integer, Class<? extends ItemViewHolder<?>>, Class<?>>(1000, CommonJobVH.class, WorkEntity.class));
    }
}

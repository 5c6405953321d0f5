/*
 * Groups one main ModuleData with a list of inserted ones; both are replaceable through setters
 * and null until set.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

public class ModuleEntry implements Serializable {
    private ModuleData mainData;
    private List<ModuleData> insertData;

    public ModuleData getMainData() {
        return mainData;
    }

    public void setMainData(ModuleData mainData) {
        this.mainData = mainData;
    }

    public List<ModuleData> getInsertData() {
        return insertData;
    }

    public void setInsertData(List<ModuleData> insertData) {
        this.insertData = insertData;
    }
}

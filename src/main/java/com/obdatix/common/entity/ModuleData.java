/*
 * One module's data: location, main flag and component name, plus its payload both as JSON text
 * and as a parsed object.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class ModuleData implements Serializable {
    private int location;
    private boolean main;
    private String componentName;
    /**
     * dataJson and data are set separately and never synced, so after changing one the caller must
     * update the other itself.
     */
    private String dataJson;
    private Object data;

    public int getLocation() {
        return location;
    }

    /**
     * Uses a get prefix rather than is for a boolean; its callers depend on this name.
     */
    public boolean getMain() {
        return main;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

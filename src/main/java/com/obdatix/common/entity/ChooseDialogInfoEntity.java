/*
 * Mutable holder for a dialog's logo, name and item list, each with a plain getter and setter.
 */
package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

public class ChooseDialogInfoEntity implements Serializable {
    private String logo;
    private String dialogName;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list show
     * through getChooseItems().
     */
    private List<SignChooseInfoEntity> chooseItems;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDialogName() {
        return dialogName;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }

    public List<SignChooseInfoEntity> getChooseItems() {
        return chooseItems;
    }

    public void setChooseItems(List<SignChooseInfoEntity> chooseItems) {
        this.chooseItems = chooseItems;
    }
}

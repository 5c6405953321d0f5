/*
 * Public fields for one display switch and image or text pairs for three places; showAct is false
 * until set.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

public class CashSubsidyInfoEntity implements Serializable {
    public boolean showAct;
    public String popUpImg;
    public String homeIcon;
    public String homeContent;
    public String myPageIcon;
    public String myPageContent;
}

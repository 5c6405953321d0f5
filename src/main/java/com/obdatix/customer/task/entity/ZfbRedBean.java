/*
 * Holds two open URLs, a red bag word, and a list of guide entries.
 */
package com.obdatix.customer.task.entity;

import java.io.Serializable;
import java.util.List;

public class ZfbRedBean implements Serializable {
    public String openZfbUrl;
    public String wechatOpenZfbUrl;
    public String zfbRedBagWord;
    public List<ZfbRedImageBean> zfbGuideList;
}

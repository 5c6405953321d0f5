/*
 * Holds one public list of PhotoBean images, null until set.
 */
package com.obdatix.common.entity;

import com.obdatix.customer.task.entity.PhotoBean;
import java.io.Serializable;
import java.util.List;

public class ResumeBean implements Serializable {
    public List<PhotoBean> userImages;
}

package com.galrarel.customer.signin.entity;

import java.io.Serializable;
import java.util.List;

/** The "view jobs for cash" state (module 1118): jobs already viewed today and the prompt text. */
public class ViewJobGoldInfoResp implements Serializable {

    /**
     * Ids are Long objects; compare with equals, not ==, against a job's id.
     */
    private List<Long> partJobIds;
    private String jobBtnContent;

    public List<Long> getPartJobIds() {
        return partJobIds;
    }

    public String getJobBtnContent() {
        return jobBtnContent;
    }
}

/*
 * Holds complaint info as three strings, a classification, a contact and a prompt, each read
 * through a getter.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

public class ComplainInfoResp implements Serializable {
    private String classification;
    private String contact;
    private String prompt;

    public String getClassification() {
        return classification;
    }

    public String getContact() {
        return contact;
    }

    public String getPrompt() {
        return prompt;
    }
}

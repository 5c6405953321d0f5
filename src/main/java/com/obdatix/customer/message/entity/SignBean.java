package com.obdatix.customer.message.entity;

import java.io.Serializable;

/** Sign-up page info for a chat partner (jobApplyCenter/applyUserApp/imPageInfo); no caller reads a field. */
public class SignBean implements Serializable {
}

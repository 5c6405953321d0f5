package com.obdatix.customer.message.entity;

import java.io.Serializable;

/** Unread push counts (pushCenter/push/userApp/unRead and read); no caller reads a field. */
public class MessageUnReadBean implements Serializable {
}

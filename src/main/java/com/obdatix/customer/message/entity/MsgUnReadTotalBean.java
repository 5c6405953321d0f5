package com.obdatix.customer.message.entity;

import java.io.Serializable;

/** Unread total with the latest message (neptune/public/message/unReadLatestMsg); no caller reads a field. */
public class MsgUnReadTotalBean implements Serializable {
}

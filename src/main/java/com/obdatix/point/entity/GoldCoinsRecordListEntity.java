package com.obdatix.point.entity;

import java.io.Serializable;

/** A page of red-packet bills (qtbUserCenter/edition/home/page/page/bill); no member of it is read by the app. */
public class GoldCoinsRecordListEntity implements Serializable {
}

package com.obdatix.point.entity;

import java.io.Serializable;

/** The red-packet balance (qtbUserCenter/edition/home/page/get/userPay); no member of it is read by the app. */
public class RedMoneyResp implements Serializable {
}

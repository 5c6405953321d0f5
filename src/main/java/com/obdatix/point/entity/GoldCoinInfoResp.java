package com.obdatix.point.entity;

import java.io.Serializable;

/** The coin account summary (drinkCenter/primary/user/memberAccount); no member of it is read by the app. */
public class GoldCoinInfoResp implements Serializable {
}

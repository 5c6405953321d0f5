package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** A hosted task of the task wall (playmy); no member of it is read by the app. */
public class WoWanHostTaskEntity implements Serializable {
}

package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** The user of the task wall (taskThird/playmy/userInfo); no member of it is read by the app. */
public class WoWanUserInfoEntity implements Serializable {
}

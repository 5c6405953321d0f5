package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** A task category of the task wall (playmy); no member of it is read by the app. */
public class TaskTypeEntity implements Serializable {
}

package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** The must-help game state (activityCenter/fission/secondary/data); no member of it is read by the app. */
public class MustHelpBean implements Serializable {
}

package com.galrarel.customer.signin.entity;

import java.io.Serializable;

/** Result of a submitted daily answer (activityCenter/answer/article/submit). */
public class AnswerResultBean implements Serializable {
}

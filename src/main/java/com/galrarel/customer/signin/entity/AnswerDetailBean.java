package com.galrarel.customer.signin.entity;

import java.io.Serializable;
import java.util.List;

/** The next daily question (activityCenter/answer/article/random/answer/detail); no options = none left. */
public class AnswerDetailBean implements Serializable {

    private List<Option> optionList;

    public List<Option> getOptionList() {
        return optionList;
    }

    public static class Option implements Serializable {
        public String id;
        public String content;
    }
}

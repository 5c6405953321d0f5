package com.galrarel.customer.signin.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The next daily question (activityCenter/answer/article/random/answer/detail): its id, text and
 * options, and today's answered and allowed counts; no options = none left.
 */
public class AnswerDetailBean implements Serializable {

    private String detailId;
    private String title;
    private int answerCount;
    private int totalCount;
    /**
     * Null or empty means no question is left; answerCount against totalCount gives today's
     * progress, e.g. 3 of 5.
     */
    private List<Option> optionList;

    public String getDetailId() {
        return detailId;
    }

    public String getTitle() {
        return title;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Option> getOptionList() {
        return optionList;
    }

    public static class Option implements Serializable {
        public String id;
        public String content;
    }
}

/*
 * Models one question in a task step: its number, title, type and the OptionBean choices under it,
 * exposed through fields and plain accessors.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 任务步骤问题对象s
 */
@Keep
public class QuestionBean implements Serializable {

    /**
     * options : [{"content":"微信号微信号","isShow":false,"optionNum":1,"questionType":1,"taskId":3748}]
     * questionNum : 0
     * questionTitle : 0
     * questionType : 0
     */

    public int questionNum;// 问题的序号
    public String questionTitle;//问题的题目
    public int questionType;//问题的类型
    /**
     * Held by reference: setOptions stores the caller's list itself and getOptions returns that
     * same list, so changes on either side show through both. It is null until set.
     */
    public List<OptionBean> options;

    public List<OptionBean> getOptions() {
        return options;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setOptions(List<OptionBean> options) {
        this.options = options;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}

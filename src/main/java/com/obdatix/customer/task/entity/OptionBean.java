/*
 * Models one answer option of a task step question: its text, number, question type and task id,
 * plus whether it asks for typed input. QuestionBean holds a list of these.
 */
package com.obdatix.customer.task.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 任务步骤问题选项对象
 */
@Keep
public class OptionBean implements Serializable {
//  {"content":"微信号微信号", "isShow":false, "optionNum":1, "questionType":1, "taskId":3748
//}

    public String content;//任务选项的内容
    public boolean isShow;//是否需要填写的内容
    /**
     * Option number within its question; nothing here checks that it is unique among sibling
     * options.
     */
    public int optionNum;//任务选项的内容(题号)
    /**
     * Copies the type code that QuestionBean also holds; nothing keeps the two in step.
     */
    public int questionType;//问题类型，1单选 2 复选 3 填空
    public int taskId;//任务id


    public String getContent() {
        return content;
    }

    public int getOptionNum() {
        return optionNum;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Named isShow with setter setShow, so bean-style tools see a property called show, while the
     * field itself is isShow.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOptionNum(int optionNum) {
        this.optionNum = optionNum;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}

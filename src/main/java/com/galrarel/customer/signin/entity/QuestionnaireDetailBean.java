package com.galrarel.customer.signin.entity;

import com.obdatix.customer.task.entity.QuestionBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;

import java.io.Serializable;
import java.util.List;

/**
 * The next questionnaire tasks (taskCenter/taskUserApp/newest/task/get), each with its questions;
 * a first result without questions = none left.
 */
public class QuestionnaireDetailBean implements Serializable {

    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public static class Result extends TaskDetailSecBean {

        /**
         * Reads the inherited questions field; its size is how many answers the submit button
         * waits for.
         */
        public List<QuestionBean> getQuestions() {
            return questions;
        }
    }
}

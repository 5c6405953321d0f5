package com.galrarel.customer.signin.entity;

import java.io.Serializable;
import java.util.List;

/** The next questionnaire task (taskCenter/taskUserApp/newest/task/get); a first result without questions = none left. */
public class QuestionnaireDetailBean implements Serializable {

    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public static class Result implements Serializable {
        private List<Question> questions;

        public List<Question> getQuestions() {
            return questions;
        }
    }

    public static class Question implements Serializable {
        public String title;
    }
}

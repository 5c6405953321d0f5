/*
 * Holds one user's profile as a plain serializable data object: identity and contact strings,
 * school and education records, practice, certificate and image lists, counters and task
 * statistics. Every field is public, and most have a getter and setter that read or write the
 * field directly, with no checks or copies, so callers can use either route interchangeably.
 * Strings such as name, email and mobile, and the practice, certificate, image and free-time
 * lists, start non-null, while the other references start null until set. The only logic is in
 * isMale, isFemale and isOther, which read the key of the sex pair.
 */
package com.obdatix.customer.me.entity;

import androidx.annotation.Keep;

import com.obdatix.common.entity.KVBean;
import com.obdatix.customer.task.entity.PhotoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class UserEntity implements Serializable {
    /**
     * These strings start as empty text, so a fresh instance returns "" rather than null from
     * their getters, though a setter can still store null.
     */
    public String name = "";
    public String headImg = "";
    public String healthCertificate = "";
    /**
     * Unlike the strings above, schoolName has no initializer and starts null, and the int and
     * boolean fields start at 0 and false.
     */
    public String schoolName;
    public int schoolId;
    public boolean status;
    public String email = "";

    public int getPracticeSurplusNum() {
        return practiceSurplusNum;
    }

    public void setPracticeSurplusNum(int practiceSurplusNum) {
        this.practiceSurplusNum = practiceSurplusNum;
    }

    public int practiceSurplusNum;//自由实践剩余次数

    public String getResumeFinishTitle() {
        return resumeFinishTitle;
    }

    public void setResumeFinishTitle(String resumeFinishTitle) {
        this.resumeFinishTitle = resumeFinishTitle;
    }

    public boolean isPerfectResume() {
        return perfectResume;
    }

    public void setPerfectResume(boolean perfectResume) {
        this.perfectResume = perfectResume;
    }

    public String resumeFinishTitle;//完成简历标题
    public boolean perfectResume;//是否完善简历

    /**
     * Returns the stored list itself, not a copy, and returns null until a list is set, since the
     * field has no initializer.
     */
    public List<PersonalVariableMenu> getPersonalVariableMenu() {
        return personalVariableMenu;
    }

    public void setPersonalVariableMenu(List<PersonalVariableMenu> personalVariableMenu) {
        this.personalVariableMenu = personalVariableMenu;
    }

    public List<PersonalVariableMenu> personalVariableMenu;

    public void setAuthenticateStatus(String authenticateStatus) {
        this.authenticateStatus = authenticateStatus;
    }

    /**
     * authenticateStatus, score and schoolType start null and introduction starts empty;
     * haveHealthCertificate is kept apart from the healthCertificate string, and nothing in this
     * class links the two.
     */
    public String authenticateStatus;
    public String score;
    public String schoolType;
    public String introduction = "";
    public boolean haveHealthCertificate;

    public String getEvaluationStar() {
        return evaluationStar;
    }

    public void setEvaluationStar(String evaluationStar) {
        this.evaluationStar = evaluationStar;
    }

    public String evaluationStar;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public UserTaskApplyStatisticsBean getUserTaskApplyStatistics() {
        return userTaskApplyStatistics;
    }

    public void setUserTaskApplyStatistics(UserTaskApplyStatisticsBean userTaskApplyStatistics) {
        this.userTaskApplyStatistics = userTaskApplyStatistics;
    }

    public UserTaskApplyStatisticsBean userTaskApplyStatistics;


    public String userUuid;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
    public int openResume;//是否开启简历

    /**
     * As a non-static inner class, each IntTask holds a hidden reference to the UserEntity that
     * created it, and Java serialization writes that outer object out along with the task.
     */
    public class IntTask implements Serializable {

        public int getFinish() {
            return finish;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getTaskSign() {
            return taskSign;
        }

        public void setTaskSign(String taskSign) {
            this.taskSign = taskSign;
        }

        /**
         * finish is an int and score a string; bntContent, show and jumpUrl have no accessors and
         * are reached only through the public fields.
         */
        public int finish;
        public String score;
        public String taskSign;
        public String bntContent;
        public boolean show;
        public String jumpUrl;
    }

    public List<IntTask> getIntegralTask() {
        return integralTask;
    }

    public void setIntegralTask(List<IntTask> integralTask) {
        this.integralTask = integralTask;
    }

    /**
     * Starts null, unlike the practice and image lists below, so readers must check for null
     * before iterating.
     */
    public List<IntTask> integralTask;

    /**
     * Holds the sex as a key/value pair and starts null; isMale, isFemale and isOther compare only
     * its key.
     */
    public KVBean sex;
    public String birthday;
    public String money = "";
    /**
     * applyCount and applyNumber are separate counters, both starting at 0, and nothing in this
     * class keeps them in step.
     */
    public int applyCount = 0;
    public String midSource = "";
    public String mobile = "";
    /**
     * These lists start empty, so a fresh instance can be iterated without a null check, but their
     * setters accept any list, including null, and store it by reference.
     */
    public List<PracticeBean> socialPractices = new ArrayList<>();
    public List<PracticeBean> userSchoolPractices = new ArrayList<>();
    public List<CertificateBean> userCertificates = new ArrayList<>();
    public List<PhotoBean> userImages = new ArrayList<>();
    public int profession = 0;
    /**
     * Holds boxed Integer ids, so an element can be null, and unboxing that element would then
     * throw.
     */
    public List<Integer> userFreeTimeMatchIds = new ArrayList<>();
    public int userId = 0;
    public int coin;
    public int zmScore;
    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getZmScore() {
        return zmScore;
    }

    public void setZmScore(int zmScore) {
        this.zmScore = zmScore;
    }

    public String getAuthenticateStatus() {
        return authenticateStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns the live list, so adding to the result changes this object, and a list passed to the
     * setter stays shared with the caller.
     */
    public List<Integer> getUserFreeTimeMatchIds() {
        return userFreeTimeMatchIds;
    }

    public void setUserFreeTimeMatchIds(List<Integer> userFreeTimeMatchIds) {
        this.userFreeTimeMatchIds = userFreeTimeMatchIds;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public List<PhotoBean> getUserImages() {
        return userImages;
    }

    public void setUserImages(List<PhotoBean> userImages) {
        this.userImages = userImages;
    }


    public List<CertificateBean> getUserCertificates() {
        return userCertificates;
    }

    public void setUserCertificates(List<CertificateBean> userCertificates) {
        this.userCertificates = userCertificates;
    }

    public List<PracticeBean> getSocialPractices() {
        return socialPractices;
    }

    public void setSocialPractices(List<PracticeBean> socialPractices) {
        this.socialPractices = socialPractices;
    }

    public List<PracticeBean> getUserSchoolPractices() {
        return userSchoolPractices;
    }

    public void setUserSchoolPractices(List<PracticeBean> userSchoolPractices) {
        this.userSchoolPractices = userSchoolPractices;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int favoriteCount = 0;
    public int applyNumber = 0;
    public String birthdayPrompt;
    /**
     * A list of education records and a single record are stored side by side; setting one leaves
     * the other untouched.
     */
    public List<UserEduBean> userEducations;
    public UserEduBean userEducation;
    public UserApplyStatisticBean userApplyStatistics;
    public List<UserTagVos> userTags;

    public List<UserEduBean> getUserEducations() {
        return userEducations;
    }

    public int getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(int applyNumber) {
        this.applyNumber = applyNumber;
    }

    public void setUserEducations(List<UserEduBean> userEducations) {
        this.userEducations = userEducations;
    }

    public UserEduBean getUserEducation() {
        return userEducation;
    }

    public void setUserEducation(UserEduBean userEducation) {
        this.userEducation = userEducation;
    }


    public String getBirthdayPrompt() {
        return birthdayPrompt;
    }

    public void setBirthdayPrompt(String birthdayPrompt) {
        this.birthdayPrompt = birthdayPrompt;
    }

    public List<UserTagVos> getUserTags() {
        return userTags;
    }

    public void setUserTags(List<UserTagVos> userTags) {
        this.userTags = userTags;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public boolean isHaveHealthCertificate() {
        return haveHealthCertificate;
    }

    public void setHaveHealthCertificate(boolean haveHealthCertificate) {
        this.haveHealthCertificate = haveHealthCertificate;
    }

    public String getHealthCertificate() {
        return healthCertificate;
    }

    public void setHealthCertificate(String healthCertificate) {
        this.healthCertificate = healthCertificate;
    }

    public UserApplyStatisticBean getUserApplyStatistics() {
        return userApplyStatistics;
    }

    public TaskScoreEntity getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(TaskScoreEntity taskScore) {
        this.taskScore = taskScore;
    }

    public TaskScoreEntity taskScore;

    public void setUserApplyStatistics(UserApplyStatisticBean userApplyStatistics) {
        this.userApplyStatistics = userApplyStatistics;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public KVBean getSex() {
        return sex;
    }

    public void setSex(KVBean sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMidSource() {
        return midSource;
    }

    public void setMidSource(String midSource) {
        this.midSource = midSource;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOpenResume() {
        return openResume;
    }

    public void setOpenResume(int openResume) {
        this.openResume = openResume;
    }

    /**
     * With no sex set, all three checks return false, and calling equals on the constant also
     * covers a null key. The match is case-sensitive, so a key of MALE gives true here, while male
     * matches none of the three.
     */
    public boolean isMale() {
        return sex != null && "MALE".equals(sex.key);
    }


    public boolean isFemale() {
        return sex != null && "FEMALE".equals(sex.key);
    }

    /**
     * Uses the same test as isMale with the third key; a key other than the three constants makes
     * all three checks return false.
     */
    public boolean isOther() {
        boolean result = sex != null && "OTHER".equals(sex.key);
        return result;
    }
}

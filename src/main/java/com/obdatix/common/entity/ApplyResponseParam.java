/*
 * Holds an apply check's outcome for one user: the remaining apply count, age, resume,
 * authentication and education flags, share texts and which profile items to show. Most fields are
 * private with getters only. contactWay, contactNo and tips are public, and name, announcedTime,
 * shareDesc and shareToast also have setters.
 */
package com.obdatix.common.entity;

import com.obdatix.customer.task.entity.PhotoBean;
import java.io.Serializable;
import java.util.List;

public class ApplyResponseParam implements Serializable {
    /**
     * Public fields, read and written directly rather than through accessors.
     */
    public int contactWay;
    public String contactNo;
    public String tips;
    /**
     * The primitive counts and flags default to 0 and false when never set.
     */
    private int remainingApplyCount;
    private int userAge;
    private long partJobApplyId;
    private int secondStatus;
    private boolean hasRemuse;
    private String remindAddResume;
    private boolean practiceRemuse;
    private boolean userAuthenticate;
    private String blackTime;
    private int resumrApply;
    private int authApply;
    private boolean educationRequire;
    private boolean show;
    private String name;
    private boolean expendApplyNum;
    private String announcedTime;
    private String shareDesc;
    private String shareToast;
    /**
     * Each of the five profile items has its own UserInfoItem; any of them is null when absent.
     */
    private UserInfoItem userName;
    private UserInfoItem userSex;
    private UserInfoItem userBirthDay;
    private UserInfoItem userEducation;
    private UserInfoItem userPhotos;
    /**
     * A list of PhotoBean from the customer task package; null when absent.
     */
    private List<PhotoBean> userImages;

    /**
     * A profile item's display name and whether it is shown.
     */
    public static class UserInfoItem implements Serializable {
        private String keyName;
        private boolean keyShow;

        public String getKeyName() {
            return keyName;
        }

        public boolean isKeyShow() {
            return keyShow;
        }
    }

    public int getRemainingApplyCount() {
        return remainingApplyCount;
    }

    public int getUserAge() {
        return userAge;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public int getSecondStatus() {
        return secondStatus;
    }

    public boolean isHasRemuse() {
        return hasRemuse;
    }

    public String getRemindAddResume() {
        return remindAddResume;
    }

    public boolean isPracticeRemuse() {
        return practiceRemuse;
    }

    public boolean isUserAuthenticate() {
        return userAuthenticate;
    }

    public String getBlackTime() {
        return blackTime;
    }

    public int getResumrApply() {
        return resumrApply;
    }

    public int getAuthApply() {
        return authApply;
    }

    public boolean isEducationRequire() {
        return educationRequire;
    }

    public boolean isShow() {
        return show;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isExpendApplyNum() {
        return expendApplyNum;
    }

    public String getAnnouncedTime() {
        return announcedTime;
    }

    public void setAnnouncedTime(String announcedTime) {
        this.announcedTime = announcedTime;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareToast() {
        return shareToast;
    }

    public void setShareToast(String shareToast) {
        this.shareToast = shareToast;
    }

    public UserInfoItem getUserName() {
        return userName;
    }

    public UserInfoItem getUserSex() {
        return userSex;
    }

    public UserInfoItem getUserBirthDay() {
        return userBirthDay;
    }

    public UserInfoItem getUserEducation() {
        return userEducation;
    }

    public UserInfoItem getUserPhotos() {
        return userPhotos;
    }

    public List<PhotoBean> getUserImages() {
        return userImages;
    }
}

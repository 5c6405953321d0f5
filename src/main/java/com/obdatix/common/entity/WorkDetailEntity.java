/*
 * Holds the full detail of one job as a Serializable bean with no logic of its own: ids, texts,
 * counts and flags, plus nested objects for company, distance, publishing town, template, apply
 * process, pay info, extras, class and applicants. Most fields are private with getters. Only the
 * ids, classId, jobLineType, buttonStatus, coordinates, extInfo, hasFavorite, company, distance,
 * publishTown and customizeApplyProcess have setters, so every other value keeps what it had when
 * the object was filled. Java serialization writes the nested objects too, so each one that is not
 * null must itself be Serializable.
 */
package com.obdatix.common.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;
import java.io.Serializable;
import java.util.List;

public class WorkDetailEntity implements Serializable {
    /**
     * These public fields are read and written directly, with no accessors. The two client_p_ ids
     * are longs and stay 0 until assigned.
     */
    public String algorithmStrategyId;
    public long client_p_virtualJobId;
    public long client_p_realJobId;
    public int specialJobType;
    /**
     * Both are null until assigned, so readers must check before use.
     */
    public DetailFeeEntity jobFeeVO;
    public List<LabelStyle> labels;
    /**
     * The ids mix widths. partJobId, partJobApplyId, activityId and jobTypeId are long, while
     * partJobFavoriteId, classId and channelId are int, so a value above Integer.MAX_VALUE fits
     * only the long ones.
     */
    private long partJobId;
    private long partJobApplyId;
    private int partJobFavoriteId;
    private long activityId;
    private long jobTypeId;
    private int classId;
    private int channelId;
    private int jobLineType;
    private String title;
    private String salary;
    private String partJobLogo;
    /**
     * buttonStatus is text rather than a number. It is one of the few strings with a setter, so
     * callers can replace it after loading.
     */
    private String buttonStatus;
    private String addressBuilding;
    private String addressDetail;
    private String announcedTime;
    private String jobDateDesc;
    private String jobTime;
    private String jobDesc;
    private String heightRequire;
    private String contactNo;
    /**
     * These ints use 0 as their unset value. needPicture and needLiveExper are ints, whereas
     * needHealth and needHeight below are booleans.
     */
    private int contactWay;
    private int applyCountdown;
    private int entryCount;
    private int entryCountDown;
    private int jobCount;
    private int queueCount;
    private int diploma;
    private int needPicture;
    private int needLiveExper;
    private long remainPayTime;
    /**
     * The coordinates are doubles and read 0.0 when absent. Both have setters, so callers can
     * overwrite them.
     */
    private double latitude;
    private double longitude;
    private String miniAppShare;
    private String shareUrl;
    private String shareDesc;
    private String shareToast;
    private String shareImgBefore;
    private String shareImgAfter;
    private String extInfo;
    /**
     * All these flags read false until set. Only hasFavorite can be changed through this class.
     */
    private boolean appPlay;
    private boolean buyingPatterns;
    private boolean education;
    private boolean classOnline;
    private boolean onlineJob;
    private boolean hasFavorite;
    private boolean needHealth;
    private boolean needHeight;
    private boolean offOnlineJob;
    private KVBean sexRequire;
    private Company company;
    private Distance distance;
    private Town publishTown;
    private Template template;
    private CustomizeApplyProcess customizeApplyProcess;
    private ApplyResponseParam applyResponseParam;
    private PayInfoEntity payInfo;
    private WorkDetailExtra extra;
    /**
     * Uses the same type as the second-level classes listed under WorkFirstClassEntity.
     */
    private WorkSecondClassEntity classification;
    /**
     * The getters below return these lists themselves, so changing a returned list changes this
     * entity.
     */
    private List<SignUserEntity> users;
    private List<String> secondConfirmList;
    private EduTrainEntity eduTrain;

    /**
     * Returns the same field as getEduTrain(), so either name reads the one EduTrainEntity, which
     * is null until set.
     */
    public EduTrainEntity eduTrainEntity() {
        return eduTrain;
    }

    /**
     * Holds four public strings, each null until set. The object is swapped as a whole through
     * setCustomizeApplyProcess.
     */
    public static class CustomizeApplyProcess implements Serializable {
        public String applyButtonText;
        public String applyDesc;
        public String title;
        public String confirmButtonText;
    }

    /**
     * companyWhite is the only public field that can be written. The other five values can only be
     * read through getters.
     */
    public static class Company implements Serializable {
        public boolean companyWhite;
        private String name;
        private String logo;
        private String organizationId;
        private String companyUuid;
        private int companyType;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public String getCompanyUuid() {
            return companyUuid;
        }

        public int getCompanyType() {
            return companyType;
        }
    }

    /**
     * Holds a type code and two strings. setDistance replaces only the distance text and leaves
     * distanceNum untouched.
     */
    public static class Distance implements Serializable {
        private int type;
        private String distance;
        private String distanceNum;

        public int getType() {
            return type;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDistanceNum() {
            return distanceNum;
        }
    }

    /**
     * Holds an id and a name, both readable only.
     */
    public static class Town implements Serializable {
        private int townId;
        private String townName;

        public int getTownId() {
            return townId;
        }

        public String getTownName() {
            return townName;
        }
    }

    /**
     * Holds templateId alone, readable only.
     */
    public static class Template implements Serializable {
        private int templateId;

        public int getTemplateId() {
            return templateId;
        }
    }

    /**
     * btnText is reached by the chain eduTrain.baseInfo.btnText, and any link may be null, so each
     * step needs a null check.
     */
    public static class EduTrainEntity implements Serializable {
        public BaseInfo baseInfo;
    }

    public static class BaseInfo implements Serializable {
        public String btnText;
    }

    public long getPartJobId() {
        return partJobId;
    }

    public void setPartJobId(long partJobId) {
        this.partJobId = partJobId;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public void setPartJobApplyId(long partJobApplyId) {
        this.partJobApplyId = partJobApplyId;
    }

    public int getPartJobFavoriteId() {
        return partJobFavoriteId;
    }

    public void setPartJobFavoriteId(int partJobFavoriteId) {
        this.partJobFavoriteId = partJobFavoriteId;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getJobTypeId() {
        return jobTypeId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getJobLineType() {
        return jobLineType;
    }

    public void setJobLineType(int jobLineType) {
        this.jobLineType = jobLineType;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getPartJobLogo() {
        return partJobLogo;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public String getAddressBuilding() {
        return addressBuilding;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAnnouncedTime() {
        return announcedTime;
    }

    public String getJobDateDesc() {
        return jobDateDesc;
    }

    public String getJobTime() {
        return jobTime;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public String getHeightRequire() {
        return heightRequire;
    }

    public String getContactNo() {
        return contactNo;
    }

    public int getContactWay() {
        return contactWay;
    }

    public int getApplyCountdown() {
        return applyCountdown;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public int getEntryCountDown() {
        return entryCountDown;
    }

    public int getJobCount() {
        return jobCount;
    }

    public int getQueueCount() {
        return queueCount;
    }

    public int getDiploma() {
        return diploma;
    }

    public int getNeedPicture() {
        return needPicture;
    }

    public int getNeedLiveExper() {
        return needLiveExper;
    }

    public long getRemainPayTime() {
        return remainPayTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMiniAppShare() {
        return miniAppShare;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareToast() {
        return shareToast;
    }

    public String getShareImgBefore() {
        return shareImgBefore;
    }

    public String getShareImgAfter() {
        return shareImgAfter;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public boolean isAppPlay() {
        return appPlay;
    }

    public boolean isBuyingPatterns() {
        return buyingPatterns;
    }

    public boolean isEducation() {
        return education;
    }

    public boolean isClassOnline() {
        return classOnline;
    }

    public boolean isOnlineJob() {
        return onlineJob;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    /**
     * This only flips the flag. partJobFavoriteId has its own setter, and nothing here keeps the
     * two in step.
     */
    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public boolean isNeedHealth() {
        return needHealth;
    }

    public boolean isNeedHeight() {
        return needHeight;
    }

    public boolean isOffOnlineJob() {
        return offOnlineJob;
    }

    public KVBean getSexRequire() {
        return sexRequire;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Distance getDistance() {
        return distance;
    }

    /**
     * Replaces the whole Distance object, unlike Distance.setDistance, which changes only its
     * text.
     */
    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    public Town getPublishTown() {
        return publishTown;
    }

    public void setPublishTown(Town publishTown) {
        this.publishTown = publishTown;
    }

    public Template getTemplate() {
        return template;
    }

    public CustomizeApplyProcess getCustomizeApplyProcess() {
        return customizeApplyProcess;
    }

    public void setCustomizeApplyProcess(CustomizeApplyProcess customizeApplyProcess) {
        this.customizeApplyProcess = customizeApplyProcess;
    }

    public ApplyResponseParam getApplyResponseParam() {
        return applyResponseParam;
    }

    public PayInfoEntity getPayInfo() {
        return payInfo;
    }

    public WorkDetailExtra getExtra() {
        return extra;
    }

    public WorkSecondClassEntity getClassification() {
        return classification;
    }

    /**
     * Returns the stored list itself, or null when absent.
     */
    public List<SignUserEntity> getUsers() {
        return users;
    }

    public List<String> getSecondConfirmList() {
        return secondConfirmList;
    }

    public EduTrainEntity getEduTrain() {
        return eduTrain;
    }
}

/*
 * Constants for the job detail screens: key names, an action name, two request codes, string codes
 * "0" to "4", and two nested groups holding int choice flags and Chinese choice labels.
 */
package app.job.constant;

/**
 *@功能描述：兼职详情（工作详情）内常量类
 */
public class WorkDetailConstants {
    public static final String ACTION_WORK_DETAIL_REFRESH = "WorkDetailRefresh";

    /**
     * The two request codes have different values (101 and 102), so code that receives one can
     * tell which of the two requests it belongs to.
     */
    public static final int REQUEST_CODE_FIRST = 101;
    public static final int REQUEST_CODE_SECOND = 102;
    public static final String VIDEO_PATH_KEY = "video_path";

    public static final String COMPANY_AREA_ID_KEY = "companyAreaId";
    public static final String TIP_IDENTIFICATION_KEY = "tipIdentification";
    public static final String LOCATION_NAME_KEY = "locationName";

    public static final String SORT_TYPE_KEY = "sortType";

    public static final String FAMOUS_COMPANY_ID_KEY = "famousCompanyId";

    /**
     * The codes are Strings, not ints, so they must be compared with equals, not ==.
     */
    public static final String CODE_ZERO = "0";
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";
    public static final String CODE_THREE = "3";
    public static final String CODE_FOUR = "4";

    public static final String PART_JOB_APPLY_ID_KEY = "partJobApplyId";
    public static final String ID_KEY = "id";
    public static final String PART_JOB_ID_KEY = "partJobId";
    public static final String TO_VOLUNTEER_KEY = "toVolunteer";
    /**
     * Fields of an interface are implicitly public static final, so FLAG_FIRST and FLAG_SECOND are
     * int constants even without modifiers.
     */
    public interface ChoiceFlags {
        int FLAG_FIRST = 1;
        int FLAG_SECOND = 2;
    }
    public interface ChoiceStrings {
        String YES = "是";
        String NO = "否";
        String PHONE = "手机号";
        String WECHAT = "微信";
        String QQ = "QQ";
    }
}

package app.ad.feed2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import com.obdatix.common.entity.ApplyResponseParam;
import com.obdatix.common.entity.WorkDetailEntity;

import app.router.ArouterNavigator;
import app.util.ToastUtil;

/**
 * The apply flow's dictionaries: sign button texts by button status, sex and education codes, and
 * the jump to the complete-info page.
 */
public class ApplyDictUtil {

    /**
     * Sign button text for a job's button status: "1" choose a store, "2" applied, "3" ended,
     * "4" paused, "5" not open yet, "6" apply, "7" queue, "8" admitted, "9" to pay.
     */
    public static void setWorkDetailSignButtonStatus(String buttonStatus, TextView textView) {
        if (textView == null) {
            return;
        }
        String text;
        // A null status is treated like an unknown one. "1", "6", null and any unlisted code all
        // show the default apply text.
        switch (buttonStatus == null ? "" : buttonStatus) {
            case "2":
                text = "已报名";
                break;
            case "3":
                text = "已结束";
                break;
            case "4":
                text = "已暂停";
                break;
            case "5":
                text = "即将开始";
                break;
            case "7":
                text = "排队报名";
                break;
            case "8":
                text = "已录取";
                break;
            case "9":
                text = "待支付";
                break;
            default:
                text = "立即报名";
        }
        textView.setText(text);
    }

    /**
     * Queue text of the sign button: how many people are queueing for the job.
     */
    public static void setLineStatus(String buttonStatus, TextView textView, int queueCount) {
        if (textView == null) {
            return;
        }
        // Only "7" shows the count, which is not checked. For example, queueCount 3 gives
        // "排队报名(已有3人排队)", and 0 shows as 0.
        if ("7".equals(buttonStatus)) {
            textView.setText("排队报名(已有" + queueCount + "人排队)");
        } else {
            setWorkDetailSignButtonStatus(buttonStatus, textView);
        }
    }

    /**
     * Opens the complete-info page (/jobs/register_edit) for the missing apply information, with
     * request code 100.
     */
    @SuppressWarnings("unchecked")
    public static void jump2CompleteInfo(Activity activity, WorkDetailEntity detail, ApplyResponseParam info, SparseArray jobList,
                                         String chooseJobIds, String unChooseJobIds, boolean isChat) {
        // Without an activity or a job detail, nothing opens.
        if (activity == null || detail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", detail);
        bundle.putSerializable("info", info);
        bundle.putBoolean("isChat", isChat);
        // The cast is unchecked, so every element must be Parcelable or writing the bundle fails
        // later. A null list leaves the key out.
        if (jobList != null) {
            bundle.putSparseParcelableArray("jobList", (SparseArray<? extends Parcelable>) jobList);
        }
        // Null id lists leave their keys out, so the page sees them as absent rather than empty.
        if (chooseJobIds != null) {
            bundle.putString("chooseJobIds", chooseJobIds);
        }
        if (unChooseJobIds != null) {
            bundle.putString("unChooseJobIds", unChooseJobIds);
        }
        ArouterNavigator.newInstance("/jobs/register_edit")
                .withBundle(bundle)
                .navigation(activity, 100);
    }

    /**
     * Sex code ("1" male, "2" female, "0" unknown) for a stored sex: its key (MALE/FEMALE), its name
     * or its code.
     */
    public static String getSexByName(String sex) {
        if (TextUtils.isEmpty(sex)) {
            return "0";
        }
        // Matching is exact and case-sensitive, so "male" or "M" give "0".
        switch (sex) {
            case "MALE":
            case "男":
            case "1":
                return "1";
            case "FEMALE":
            case "女":
            case "2":
                return "2";
            default:
                return "0";
        }
    }

    /**
     * Education code for a school type: "1" high school, "2" secondary school, "3" junior college,
     * "4" college, "6" postgraduate; "" when unknown.
     */
    public static String getEduTypeBySchoolType(String schoolType) {
        if (TextUtils.isEmpty(schoolType)) {
            return "";
        }
        // No school type maps to "5". Unlisted types give "" like empty input.
        switch (schoolType) {
            case "HIGH_SCHOOL":
                return "1";
            case "SECONDARY_SCHOOL":
                return "2";
            case "JUNIOR_COLLEGE":
                return "3";
            case "COLLEGE":
                return "4";
            case "POSTGRADUATE":
                return "6";
            default:
                return "";
        }
    }

    /**
     * Education code for a degree name of the degree picker (string array me_degrees), the same
     * codes as the complete-info page's degree buttons.
     */
    public static String getEduTypeByName(Context context, String degreeName) {
        if (TextUtils.isEmpty(degreeName)) {
            return "";
        }
        // Names must match the strings exactly. Two names share "1" and two share "6", so a code
        // cannot be turned back into one name. context is not read.
        switch (degreeName) {
            case "初中及以下":
            case "高中":
                return "1";
            case "中专":
                return "2";
            case "大专":
                return "3";
            case "本科":
                return "4";
            case "硕士":
            case "博士":
                return "6";
            default:
                return "";
        }
    }

    /**
     * Copies the text to the clipboard and tells the user.
     */
    public static void CopyToClipboard(Context context, String text) {
        // With no context or empty text, nothing is copied and no toast shows.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The toast appears only when a clipboard service exists and the clip was set.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtil.showShortStr("复制成功");
        }
    }
}

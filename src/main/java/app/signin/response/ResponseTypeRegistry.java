/*
 * Maps int response codes to Gson TypeTokens so that a payload tagged with a code can be
 * deserialized into its full generic BaseResponse type. A static block fills the table when the
 * class first loads. register adds further entries, and lookups go through the public SparseArray.
 * SignInModuleDeserializer reads this table by a module's groupId.
 */
package app.signin.response;

import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.galrarel.customer.signin.entity.NewerWelfareDetailBean;
import com.galrarel.customer.signin.entity.RecommendViewWorkEntity;
import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.SignInTaskBean;
import com.obdatix.customer.task.entity.TaskBean;
import com.galrarel.customer.signin.entity.TaskSubmitRecordEntity;
import com.galrarel.customer.signin.entity.ViewJobGoldInfoResp;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.NewerConfigResp;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;

public class ResponseTypeRegistry {

    public static final int SIGN_IN_TASK = 1065; // 签到任务
    public static final int RED_BAG_SIGN = 1066; // 签到领红包接口
    public static final int JUMP_LIST = 1067;

    public static final int CONFIG_JUMP_LIST=1114;

    public static final int RECOMMEND_VIEW_WORK_LIST = 1166; // 推荐看样作业列表

    public static final int NEWER_WELFARE_DETAIL = 1128; // 新手福利详情

    public static final int VIEW_JOB_GOLD_INFO = 1118; // 看样作业金额信息

    public static final int HM_TASK_DETAIL_PAGE = 1153; // 任务明细分页列表
    public static final int HM_TASK_DETAIL_LIST = 1154; // 任务明细列表

    public static final int NEWER_CONFIG = 1167; // 新手配置



    public static final int TASK_LIST=1112;//任务列表


    public static  final int TASK_SUBMIT_RECORD=1171;//任务提交记录

    public static final int BANNER_JUMP_LIST=1184;


    /**
     * Keyed by response code; get returns null for a code that was never registered, and callers
     * must handle that.
     */
    public static SparseArray<TypeToken<?>> TYPE_TOKENS = new SparseArray<>();

    static {
        // Each anonymous TypeToken subclass keeps the full generic type, such as
        // BaseResponse<SignInTaskBean>, which erasure would otherwise drop.
        register(SIGN_IN_TASK, new TypeToken<BaseResponse<SignInTaskBean>>() {
        });
        register(RED_BAG_SIGN, new TypeToken<BaseResponse<RedBagSignResp>>() {
        });
        // JUMP_LIST, CONFIG_JUMP_LIST and BANNER_JUMP_LIST all map to the same List<JumpEntity>
        // response type under different codes.
        register(JUMP_LIST, new TypeToken<BaseResponse<List<JumpEntity>>>() {
        });

        register(CONFIG_JUMP_LIST, new TypeToken<BaseResponse<List<JumpEntity>>>() {
        });
        register(RECOMMEND_VIEW_WORK_LIST, new TypeToken<BaseResponse<BaseList<RecommendViewWorkEntity>>>() {
        });
        register(NEWER_WELFARE_DETAIL, new TypeToken<BaseResponse<NewerWelfareDetailBean>>() {
        });
        register(VIEW_JOB_GOLD_INFO, new TypeToken<BaseResponse<ViewJobGoldInfoResp>>() {
        });
        // The page code wraps its items in BaseList, while HM_TASK_DETAIL_LIST, registered next,
        // expects a bare list.
        register(HM_TASK_DETAIL_PAGE, new TypeToken<BaseResponse<BaseList<HMTaskDetailBean>>>() {
        });
        register(HM_TASK_DETAIL_LIST, new TypeToken<BaseResponse<List<HMTaskDetailBean>>>() {
        });
        register(NEWER_CONFIG, new TypeToken<BaseResponse<NewerConfigResp>>() {
        });
        register(TASK_LIST, new TypeToken<BaseResponse<BaseList<TaskBean>>>() {
        });
        register(TASK_SUBMIT_RECORD, new TypeToken<BaseResponse<TaskSubmitRecordEntity>>() {
        });
        register(BANNER_JUMP_LIST, new TypeToken<BaseResponse<List<JumpEntity>>>() {
        });
    }

    /**
     * Codes of zero or below and null tokens are silently ignored. SparseArray.put replaces any
     * entry already held for the code, so the latest registration wins.
     */
    public static void register(int type, TypeToken<?> typeToken) {
        if (type > 0 && typeToken != null)
            TYPE_TOKENS.put(type, typeToken);
    }

}

/*
 * Maps integer response codes to Gson TypeTokens that describe the BaseResponse type registered
 * for each code. The object's init fills a private SparseArray through register, which drops
 * non-positive codes and null tokens, and MODULETYPE exposes that same array for lookups. Several
 * codes share one payload shape, such as the five jump list codes that map to a list of
 * JumpEntity. Codes declared here but not registered, like the moduleCode values, yield null from
 * a SparseArray lookup.
 */
package jobs.response.types

import android.util.SparseArray
import com.google.gson.reflect.TypeToken
import com.obdatix.common.entity.ApplySwitchEntity
import com.obdatix.common.entity.LocationResources
import com.obdatix.common.entity.TabConfigResp
import com.obdatix.common.entity.WorkDetailEntity
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.common.entity.WorkListHeaderEntity
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.customer.jobs.job.entity.ClassifyEntity
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo
import com.obdatix.customer.jobs.job.entity.NewComerEntity
import com.obdatix.customer.jobs.job.entity.NewerInfoResp
import com.obdatix.customer.jobs.job.entity.ResourceBean
import com.obdatix.customer.jobs.job.entity.TodayResp
import com.obdatix.customer.jobs.job.entity.WorkTagDetail
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob
import com.obdatix.customer.jobs.job.entity.WorkTagEntity
import com.obdatix.customer.jobs.job.entity.WorkTagNewConfigEntity
import com.obdatix.disciplehttp.response.BaseResponse

object ResponseTypeRegistry {

    /**
     * The array is keyed by code, and SparseArray.put replaces any earlier token under the same
     * code, so the last register call for a code wins.
     */
    private val typeTokens = SparseArray<TypeToken<*>>()

    const val jumpListCode = 1077

    const val jumpListSecondCode = 1008

    const val jumpListThirdCode = 1078

    const val jumpListFourthCode = 1047

    const val jumpListFifthCode = 1089

    const val moduleCodeOne = 1

    const val moduleCodeTwo = 2

    const val moduleCodeThree = 3

    const val moduleCodeEight = 8

    const val moduleCodeFour = 4

    const val moduleCodeFive = 5

    const val moduleCodeFifteen = 15

    const val todayCode = 1003

    const val workListCode = 1138

    const val workListFirstCode = 1011

    const val workListSecondCode = 1166

    const val workListThirdCode = 1124

    const val workListFourthCode = 1042

    const val workListFifthCode = 1094

    const val workListHeaderCode = 1105

    const val workTagCode = 1040

    const val classifyListCode = 1104

    const val workDetailCode = 1063

    const val confirmPopCode = 1130

    const val locationResCode = 1014

    const val workTagDetailCode = 1120

    const val workTagDetailJobCode = 1123
    /**
     * 标签兼职新样式
     */
    const val workTagNewConfigCode = 1164

    const val newComerCode = 1140
    const val resourceListCode = 1163
    const val newerInfoCode = 1167
    /**
     * tab配置
     */
    const val tabConfigCode = 1169
    /**
     * 一键申请开关
     */
    const val applySwitchCode = 1178
    const val jumpEntityCode = 1176
    /**
     * Returns the live array rather than a copy, so a token a caller puts through it is seen by
     * every later lookup.
     */
    val MODULETYPE: SparseArray<TypeToken<*>>
        get() = typeTokens

    /**
     * For example, register(0, token) and register(1104, null) leave the array unchanged, while
     * register(1104, token) stores the token.
     */
    private fun register(code: Int, type: TypeToken<*>?) {
        if (code > 0 && type != null) {
            typeTokens.put(code, type)
        }
    }

    /**
     * Runs once on first access to the object, so every token below is in place before MODULETYPE
     * is first read.
     */
    init {
        // Each anonymous TypeToken subclass keeps its full generic type at runtime, and the ?
        // markers only mark Kotlin nullability.
        register(jumpListCode, object : TypeToken<BaseResponse<List<JumpEntity?>?>?>() {})
        register(jumpListSecondCode, object : TypeToken<BaseResponse<List<JumpEntity?>?>?>() {})
        register(jumpListThirdCode, object : TypeToken<BaseResponse<List<JumpEntity?>?>?>() {})
        register(jumpListFourthCode, object : TypeToken<BaseResponse<List<JumpEntity?>?>?>() {})
        register(todayCode, object : TypeToken<BaseResponse<TodayResp?>?>() {})

        // 1011, 1124, 1042 and 1094 here, plus 1138 and 1166 below, all map to the same
        // BaseResponse of WorkListEntity shape.
        register(workListFirstCode, object : TypeToken<BaseResponse<WorkListEntity?>?>() {})
        register(workListThirdCode, object : TypeToken<BaseResponse<WorkListEntity?>?>() {})
        register(jumpListFifthCode, object : TypeToken<BaseResponse<List<JumpEntity?>?>?>() {})
        register(workTagCode, object : TypeToken<BaseResponse<WorkTagEntity?>?>() {})
        // A lookup of 1104 gives a token for BaseResponse wrapping an ArrayList of ClassifyEntity,
        // the list type that ClassifyView receives.
        register(classifyListCode, object : TypeToken<BaseResponse<ArrayList<ClassifyEntity?>?>?>() {})
        register(workListFourthCode, object : TypeToken<BaseResponse<WorkListEntity?>?>() {})
        register(workListFifthCode, object : TypeToken<BaseResponse<WorkListEntity?>?>() {})

        // Unlike the others, the payload here is a map from String keys to ConfirmPopInfo, and the
        // map itself is not marked nullable.
        register(confirmPopCode, object : TypeToken<BaseResponse<Map<String, ConfirmPopInfo>>?>() {})
        register(workDetailCode, object : TypeToken<BaseResponse<WorkDetailEntity?>?>() {})
        register(locationResCode, object : TypeToken<BaseResponse<LocationResources?>?>() {})
        register(workListHeaderCode, object : TypeToken<BaseResponse<WorkListHeaderEntity?>?>() {})
        register(workTagDetailJobCode, object : TypeToken<BaseResponse<WorkTagDetailJob?>?>() {})
        register(workTagDetailCode, object : TypeToken<BaseResponse<WorkTagDetail?>?>() {})
        register(newComerCode, object : TypeToken<BaseResponse<NewComerEntity?>?>() {})
        register(resourceListCode, object : TypeToken<BaseResponse<List<ResourceBean?>?>?>() {})
        register(workTagNewConfigCode, object : TypeToken<BaseResponse<WorkTagNewConfigEntity?>?>() {})
        register(newerInfoCode, object : TypeToken<BaseResponse<NewerInfoResp?>?>() {})
        register(workListCode, object : TypeToken<BaseResponse<WorkListEntity?>?>() {})
        register(tabConfigCode, object : TypeToken<BaseResponse<TabConfigResp?>?>() {})
        register(workListSecondCode, object : TypeToken<BaseResponse<WorkListEntity?>?>() {})
        // 1176 maps to a single JumpEntity, whereas the jump list codes map to lists of them.
        register(jumpEntityCode, object : TypeToken<BaseResponse<JumpEntity?>?>() {})
        register(applySwitchCode, object : TypeToken<BaseResponse<ApplySwitchEntity?>?>() {})
    }
}

package com.obdatix.customer.jobs.job.ui;

import com.obdatix.disciplehttp.response.BaseResponse;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import io.reactivex.Observable;
import retrofit2.Response;
import testsupport.AppTest;

public class ProbeContractTest extends AppTest {

    static Map<String, String> m(String... kv) {
        Map<String, String> out = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put(kv[i], kv[i + 1]);
        return out;
    }

    static Object call(String name, Callable<Observable<? extends Response<? extends BaseResponse>>> c) {
        try {
            Response<? extends BaseResponse> r = c.call().blockingFirst();
            BaseResponse b = r.body();
            Object d = b == null ? null : b.getData();
            System.out.println("OK   " + name + " code=" + (b == null ? "null" : b.getCode() + " " + b.getMsg()) + " data=" + (d == null ? null : ApiFactory.GSON.toJson(d)));
            return d;
        } catch (Throwable t) {
            System.out.println("FAIL " + name + " " + t);
            return null;
        }
    }

    @Test
    public void contracts() {
        login("13900000199");
        JobApiService api = ApiFactory.create(JobApiService.class);
        call("recommend/v2", () -> (Observable) api.getMultiJobItems("1001"));
        call("verify 1001", () -> (Observable) api.applyJobAppValidate(m("partJobIds", "1001")));
        call("detail v2 1006", () -> (Observable) api.getPartJobDetail(m("partJobId", "1006")));
        call("jobApply 1001", () -> (Observable) api.jobApply(m("partJobIds", "1001", "name", "张三", "sex", "1", "birthday", "2000-01-01")));
        call("verify 1002 (after profile)", () -> (Observable) api.applyJobAppValidate(m("partJobIds", "1002")));
        call("v2 apply 1002", () -> (Observable) api.apply(m("partJobId", "1002")));
        call("jobApply 1006 (fee)", () -> (Observable) api.jobApply(m("partJobIds", "1006")));
        Object list = call("userApplyJobList 30", () -> (Observable) api.getWorkList(m("status", "30", "pageNum", "1", "pageSize", "20")));
        long applyId = 0;
        for (stubs.backend.State.Apply a : backend.getState().applies.values()) if (a.jobId == 1001) applyId = a.id;
        long feeApply = 0;
        for (stubs.backend.State.Apply a : backend.getState().applies.values()) if (a.jobId == 1006) feeApply = a.id;
        final long id = applyId, fid = feeApply;
        call("sign detail", () -> (Observable) api.getApplyUserAppDetail(id));
        call("sign detail fee", () -> (Observable) api.getApplyUserAppDetail(fid));
        call("applySuccess", () -> (Observable) api.applySuccess(m("partJobId", "1001")));
        call("accept", () -> (Observable) api.checkChooseDialog("1001"));
        call("protocol match", () -> (Observable) api.getUserAgreementInfo("2", "501"));
        call("favorite add", () -> (Observable) api.favoriteAdd(m("partJobId", "1003")));
        call("favorite list", () -> (Observable) api.requestFavoriteJobList(m("pageNum", "1", "pageSize", "20")));
        call("browserBegin", () -> (Observable) api.browserBegin(m("partJobId", "1004", "actId", "1928")));
        call("browserFinish", () -> (Observable) api.browserFinish(m("partJobId", "1004", "actId", "1928")));
        call("contactNo", () -> (Observable) api.getContactNo(m("partJobId", "1001")));
        call("complain status", () -> (Observable) api.getComplainStatusInfo(m("partJobApplyId", "" + id)));
        call("remark", () -> (Observable) api.uploadRemark("" + id, "备注"));
        call("remind", () -> (Observable) api.remindComany(m("partJobApplyId", "" + id)));
        call("practice view", () -> (Observable) api.practiceApplyView(m("partJobApplyId", "" + id)));
        call("forVirtual", () -> (Observable) api.getRealPartJobId(m("partJobId", "1007")));
        call("fastApplyUserInfo", () -> (Observable) api.getUserInfo(m()));
        call("fastApplyCode", () -> (Observable) api.getVerifyCode(m("mobile", "13900000198")));
        call("defaultAddress", () -> (Observable) api.getDefaultAddress(m()));
        call("town find", () -> (Observable) api.requestCityIdByLocation(m("lat", "30.27", "lng", "120.15")));
        call("sensitive", () -> (Observable) api.getFilterStates(m("words", "刷单")));
        call("apply530 1003", () -> (Observable) api.signForJob(m("partJobId", "1003")));
        call("chatnew", () -> (Observable) api.checkMemberChat("1001"));
        call("resume save", () -> (Observable) api.updateMemberResume(m("partJobIds", "1004", "name", "张三")));
        call("cancel", () -> (Observable) api.cancelSign(m("partJobApplyId", "" + id, "cancelReason", "有事")));
        call("userApplyJobList 100", () -> (Observable) api.getWorkList(m("status", "100", "pageNum", "1", "pageSize", "20")));
        call("removeByUser", () -> (Observable) api.deletepartJob(m("partJobApplyId", "" + id)));
        call("jobFlashFocus", () -> (Observable) api.jobFlashFocus(m("partJobId", "1001")));
        call("userResume detail", () -> (Observable) api.getUserResumeDetail(m()));
    }
}

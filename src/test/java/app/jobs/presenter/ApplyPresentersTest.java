/*
 * Drives the apply presenters no screen creates, each given a View made by view(), a dynamic proxy
 * that records every call by method name. Each test applies or logs in through the app's own API,
 * then calls the presenter. It waits with idleUntil until the expected view method has been
 * called, then checks the arguments it got and the backend's State.
 */
package app.jobs.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.job.contract.ComplainTaskContract;
import app.job.contract.QuickSignContract;
import app.job.contract.RecommendApplyContract;
import app.job.contract.RemarkContract;
import io.reactivex.ObservableTransformer;
import stubs.backend.State;
import testsupport.AppTest;

/**
 * The apply presenters no screen creates, driven through their public calls with
 * a View as a screen would be: calls to the view are recorded by name with their arguments.
 */
public class ApplyPresentersTest extends AppTest {

    /**
     * Keyed by method name, so a later call to the same method replaces the earlier arguments;
     * access is synchronized because calls may come from other threads.
     */
    final Map<String, Object[]> calls = new HashMap<>();

    @SuppressWarnings("unchecked")
    <T> T view(Class<T> type) {
        Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each proxy gets its own live activity, returned from getViewActivity to presenters that
        // need one.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            synchronized (calls) {
                calls.put(m.getName(), args);
            }
            switch (m.getName()) {
                case "getViewActivity": return a;
                // An identity transformer, so streams run without being tied to any lifecycle.
                case "bindToLifecycle": return (ObservableTransformer<Object, Object>) up -> up;
                // Object methods are answered by identity, so the proxy can sit in hash maps and
                // be compared.
                case "hashCode": return System.identityHashCode(p);
                case "equals": return p == args[0];
                case "toString": return type.getSimpleName();
                default: return m.getReturnType() == boolean.class ? false : null;
            }
        });
    }

    boolean called(String name) {
        synchronized (calls) {
            return calls.containsKey(name);
        }
    }

    /**
     * Logs in, fills in sex and birthday, applies to jobId through the API and returns the
     * backend's record of that application.
     */
    static State.Apply applied(String mobile, long jobId) {
        login(mobile);
        State.User u = backend.getState().userByMobile(mobile);
        u.sex = "1";
        u.birthday = "2000-01-01";
        Map<String, String> m = new HashMap<>();
        m.put("partJobIds", String.valueOf(jobId));
        app.net.ApiFactory.create(app.jobs.net.api.JobApiService.class).jobApply(m).blockingFirst();
        return backend.getState().applyOf(u.id, jobId);
    }

    /** The remark is sent for the application and the view hears of it. */
    @Test
    public void remarkIsSaved() {
        State.Apply apply = applied("13900000341", 1001);
        new RemarkPresenter(view(RemarkContract.RemarkView.class)).uploadRemark(String.valueOf(apply.id), "周末可到岗");
        idleUntil(() -> called("uploadSuccess"));
        assertEquals("周末可到岗", apply.remark);
    }

    /** A complaint with a photo is posted as multipart, its text and the employer's contact kept; a path that does not exist is left out. */
    @Test
    public void complaintWithPhoto() throws Exception {
        State.Apply apply = applied("13900000342", 1002);
        File photo = File.createTempFile("proof", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Just the PNG signature bytes, enough for a file that exists under an image name.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        new ComplainPresenter(view(ComplainTaskContract.ComplainTaskView.class)).postComplainTask(String.valueOf(apply.id), "1", "未按约定结算",
                java.util.Arrays.asList(photo.getPath(), "/no/such/file.png"), "QQ 12345", "2", "", "");
        idleUntil(() -> called("showComplainResult"));
        // The complaint is found through the application's complaintId, which ties it to the apply
        // id that was sent.
        State.Complaint complaint = backend.getState().complaints.get(apply.complaintId);
        // Two paths were given and one does not exist, so one image means the missing path was
        // skipped.
        assertEquals(1, complaint.images.size());
        assertEquals("未按约定结算", complaint.content);
        assertEquals("QQ 12345", complaint.contact);
    }

    /** A code is sent, then the quick sign-up with it applies for a new number; a wrong code comes back as a failed result. */
    @Test
    public void quickSignUpWithSmsCode() {
        QuickSignPresenter p = new QuickSignPresenter(view(QuickSignContract.QuickSignView.class));
        String mobile = "13900000343";
        p.getVerifyCode(mobile, "");
        idleUntil(() -> called("countDownResult"));
        // "0000" is not the sent code, so the result must be a failure.
        p.quicklySign(mobile, "0000", "李四", "1003", "", "1", "");
        idleUntil(() -> called("showQuickResult"));
        assertFalse(((BaseResponse<?>) calls.get("showQuickResult")[0]).getSuccess());
        // Removed so the next wait sees a fresh result instead of the failed one.
        calls.remove("showQuickResult");
        // lastCode reads the code the backend sent to this number.
        p.quicklySign(mobile, backend.getState().lastCode(mobile), "李四", "1003", "", "1", "");
        idleUntil(() -> called("showQuickResult"));
        BaseResponse<QuickSignBean> r = (BaseResponse<QuickSignBean>) calls.get("showQuickResult")[0];
        assertTrue(r.getSuccess());
        assertNotNull(backend.getState().applyOf(backend.getState().userByMobile(mobile).id, 1003));
    }

    /** Recommended jobs after applying (module 1124, pageType 15), then applying to one of them. */
    @Test
    public void recommendedAfterApplyingThenApply() {
        applied("13900000344", 1001);
        JobApplyPresenter p = new JobApplyPresenter(view(RecommendApplyContract.RecommendApplyView.class));
        p.getRecommendJob(1001L, -1, "", "");
        idleUntil(() -> called("showRecommendJob"));
        List<com.obdatix.common.entity.WorkEntity> jobs = (List<com.obdatix.common.entity.WorkEntity>) calls.get("showRecommendJob")[0];
        assertFalse(jobs.isEmpty());
        // Picks a job other than 1001, which was already applied for; if the first is 1001 the
        // second is used, which needs at least two results.
        long other = jobs.get(0).getPartJobId() == 1001 ? jobs.get(1).getPartJobId() : jobs.get(0).getPartJobId();
        WorkDetailEntity detail = app.net.ApiFactory.GSON.fromJson("{\"partJobId\":" + other + "}", WorkDetailEntity.class);
        p.getApplyValidateState(3, detail);
        idleUntil(() -> called("onSignSuccess"));
        // The 3 passed to getApplyValidateState comes back as onSignSuccess's first argument.
        assertEquals(3, calls.get("onSignSuccess")[0]);
        assertNotNull(backend.getState().applyOf(backend.getState().userByMobile("13900000344").id, other));
    }

    /** Signing with agreement and a remark (the remark passes the word filter first); with the agreement unticked nothing is sent. */
    @Test
    public void signWithAgreementAndRemark() {
        login("13900000345");
        State.User u = backend.getState().userByMobile("13900000345");
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("detail", app.net.ApiFactory.GSON.fromJson("{\"partJobId\":1005}", WorkDetailEntity.class));
        SignJobPresenter2 p = new SignJobPresenter2(view(app.job.contract.AddressContract.AddressView.class), b);
        // toAgree flips the agreement between the two saves, so only one of them sends; the count
        // of one at the end proves the other sent nothing.
        p.toAgree();
        p.toSave("周末可到岗", new com.obdatix.common.entity.ChooseDialogInfoEntity());
        p.toAgree();
        p.toSave("周末可到岗", new com.obdatix.common.entity.ChooseDialogInfoEntity());
        idleUntil(() -> called("finish"));
        // setResult's second argument is the result Intent; it carries the new application's id as
        // partJobApplyId.
        android.content.Intent result = (android.content.Intent) calls.get("setResult")[1];
        State.Apply apply = backend.getState().applyOf(u.id, 1005);
        assertEquals(apply.id, result.getLongExtra("partJobApplyId", 0));
        assertEquals("周末可到岗", apply.remark);
        assertEquals(1, backend.getState().applies.values().stream().filter(a -> a.userId == u.id).count());
    }
}

/*
 * Follows an HM task through SignInApi against the backend: fetch the detail, claim, upload a
 * screenshot, submit, then check the apply status and the backend's stored application. After each
 * detail fetch, rows() passes it to HMTaskAdapterHelper and reads back the row types the adapter
 * holds, so the test sees how the rows change with apply status. A second test checks that the
 * WoWanApi task-list call reaches the wall endpoint.
 */
package signin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrarel.customer.signin.entity.HMTaskDetailBean;
import com.galrarel.customer.signin.entity.WoWanTaskEntity;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.entity.DataItem;
import app.net.ApiFactory;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import signin.network.SignInApi;
import signin.network.WoWanApi;
import stubs.backend.State;
import testsupport.AppTest;

/** A third-party (HM) task through its API calls, its detail rows built by HMTaskAdapterHelper, and the playmy task wall. */
public class HMTaskTest extends AppTest {

    /**
     * setData rebuilds adapter.datas from the detail; the row types are read from the adapter, so
     * it must be the one the helper was built with.
     */
    static List<Integer> rows(HMTaskAdapterHelper helper, CommonMuliteAdapter adapter, HMTaskDetailBean detail) {
        helper.setData(detail);
        List<Integer> types = new ArrayList<>();
        for (DataItem item : adapter.datas) types.add(item.getType());
        return types;
    }

    @Test
    public void claimUploadSubmitAndRows() {
        long userId = login("13800171901").userId;
        // Picks an open task (status 0) with places left that is not exclusive, so the claim can
        // succeed; get() throws if the backend has none.
        State.Task task = backend.getState().tasks.values().stream().filter(t -> t.status == 0 && t.remain > 0 && !t.exclusive).findFirst().get();
        SignInApi api = ApiFactory.create(SignInApi.class);
        Map<String, String> byTask = new HashMap<>();
        byTask.put("taskBaseId", String.valueOf(task.id));
        CommonMuliteAdapter adapter = new CommonMuliteAdapter(app());
        HMTaskAdapterHelper helper = new HMTaskAdapterHelper(adapter);

        HMTaskDetailBean fresh = api.getHMDetail(byTask).blockingFirst().body().getData();
        // A null applyStatus means not yet claimed: the rows are header, steps, then the submit
        // tips.
        assertNull(fresh.getApplyStatus());
        assertEquals(List.of(HMTaskAdapterHelper.TYPE_HEADER, HMTaskAdapterHelper.TYPE_STEP, HMTaskAdapterHelper.TYPE_TIPS_SUBMIT),
                rows(helper, adapter, fresh));
        assertEquals(2, fresh.getStepItemList().size());

        assertTrue(api.getHMTask(byTask).blockingFirst().body().getSuccess());
        HMTaskDetailBean claimed = api.getHMDetail(byTask).blockingFirst().body().getData();
        // After the claim the status is "0": the to-submit row moves above the steps and the tips
        // row is gone.
        assertEquals("0", claimed.getApplyStatus());
        assertEquals(List.of(HMTaskAdapterHelper.TYPE_HEADER, HMTaskAdapterHelper.TYPE_TO_SUBMIT, HMTaskAdapterHelper.TYPE_STEP),
                rows(helper, adapter, claimed));
        // Claiming the same task a second time fails.
        assertFalse(api.getHMTask(byTask).blockingFirst().body().getSuccess());

        // Three placeholder bytes are enough, since only the returned URL is used.
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "shot.png",
                RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        String url = api.doUploadImage(file).blockingFirst().body().getData();
        assertTrue(url.startsWith(backend.getBaseUrl()));
        Map<String, String> form = new HashMap<>(byTask);
        // submitValue is a JSON list with one IMG entry, id "2", whose value is the uploaded URL.
        form.put("submitValue", "{\"list\":[{\"id\":\"2\",\"type\":\"IMG\",\"value\":\"" + url + "\"}]}");
        assertTrue(api.doHMTaskSubmit(form).blockingFirst().body().getSuccess());
        HMTaskDetailBean submitted = api.getHMDetail(byTask).blockingFirst().body().getData();
        assertEquals("1", submitted.getApplyStatus());
        assertEquals(List.of(HMTaskAdapterHelper.TYPE_HEADER, HMTaskAdapterHelper.TYPE_HAS_SUBMIT, HMTaskAdapterHelper.TYPE_STEP),
                rows(helper, adapter, submitted));
        // The stored application for this user and task has status 50 after the submit.
        assertEquals(50, backend.getState().taskApplies.values().stream()
                .filter(a -> a.userId == userId && a.taskId == task.id).findFirst().get().status);
    }

    /** The wall's list call names m.playmy.cn; it reaches the stand-in's wall, which lists the open app tasks. */
    @Test
    public void wallListsTasks() {
        login("13800171902");
        List<WoWanTaskEntity> list = ApiFactory.create(WoWanApi.class).getTaskList(new HashMap<>()).blockingFirst().body().getData();
        assertFalse(list.isEmpty());
        // The request log shows the call went to the wall endpoint on the backend.
        assertTrue(backend.getState().requestLog.contains("POST Controller/Wall_AdList.ashx"));
    }
}

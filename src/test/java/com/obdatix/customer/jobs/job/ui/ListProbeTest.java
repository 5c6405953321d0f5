package com.obdatix.customer.jobs.job.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.amodularization.entity.GeneralModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.router.ArouterNavigator;
import testsupport.AppTest;

public class ListProbeTest extends AppTest {

    static Intent route(String path, String k, String v) {
        ArouterNavigator n = ArouterNavigator.newInstance(path);
        if (k != null) n = n.withString(k, v);
        n.navigation();
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    void screen(String label, Class<? extends Activity> c, Intent i) {
        try {
            backend.getState().requestLog.clear();
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            HomeJobTest.settle();
            printTree(a.getWindow().getDecorView(), "");
            System.out.println(label + " PATHS " + backend.getState().requestLog);
            System.out.println(label + " TOAST " + ShadowToast.getTextOfLatestToast());
        } catch (Throwable t) {
            System.out.println(label + " FAILED");
            t.printStackTrace(System.out);
        }
    }

    void module(String label, int id, Map<String, String> p) {
        GeneralModule g = new GeneralModule();
        g.addModule(id, p);
        try {
            Object r = ApiFactory.create(JobApiService.class).getModuleList(g.getModuleJsonData()).blockingFirst();
            retrofit2.Response<?> resp = (retrofit2.Response<?>) r;
            System.out.println(label + " BODY " + ApiFactory.GSON.toJson(resp.body()));
        } catch (Throwable t) {
            System.out.println(label + " MODULE FAILED");
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void probeLists() {
        ShadowLog.stream = System.out;
        io.reactivex.plugins.RxJavaPlugins.setOnObservableSubscribe((o, obs) -> new io.reactivex.Observer<Object>() {
            @Override public void onSubscribe(io.reactivex.disposables.Disposable d) { ((io.reactivex.Observer<Object>) obs).onSubscribe(d); }
            @Override public void onNext(Object v) { ((io.reactivex.Observer<Object>) obs).onNext(v); }
            @Override public void onError(Throwable e) { System.out.println("RXERR " + o.getClass().getSimpleName()); e.printStackTrace(System.out); ((io.reactivex.Observer<Object>) obs).onError(e); }
            @Override public void onComplete() { ((io.reactivex.Observer<Object>) obs).onComplete(); }
        });
        login("13900007011");
        Map<String, String> p = new HashMap<>();
        p.put("pageNum", "1"); p.put("pageSize", "20"); p.put("longitude", "0.0"); p.put("latitude", "0.0"); p.put("actualTownId", "1");
        module("M1094", 1094, p);
        if (true) { screen("ALLJOB", HomeJianZhiActivity.class, route("/job/all_job", null, null));
        screen("TAGJOB", WorkTagActivity.class, route("/jobs/work_tag", "tagId", "10529"));
        io.reactivex.plugins.RxJavaPlugins.reset(); return; }
        Map<String, String> t = new HashMap<>();
        t.put("tagId", "10529"); t.put("pageNum", "1"); t.put("pageSize", "20");
        module("M1040", 1040, t);
        screen("ALLJOB", HomeJianZhiActivity.class, route("/job/all_job", null, null));
        screen("TAGJOB", WorkTagActivity.class, route("/jobs/work_tag", "tagId", "10529"));
    }

    public static void printTree(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        String name = "";
        try { name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : ""; } catch (Exception e) {}
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof RecyclerView) { RecyclerView rv = (RecyclerView) view; text += " adapter=" + (rv.getAdapter() == null ? null : rv.getAdapter().getClass().getSimpleName() + ":" + rv.getAdapter().getItemCount()); }
        System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}

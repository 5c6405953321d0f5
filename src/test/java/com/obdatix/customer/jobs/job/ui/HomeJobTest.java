package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.R;
import com.galrarel.customer.main.MainActivity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.router.ArouterNavigator;
import stubs.backend.State;
import testsupport.AppTest;

public class HomeJobTest extends AppTest {

    /** Consent given, logged in as {@code phone} with a complete profile, then the main screen as the app routes to it. */
    public static MainActivity startMain(String phone) {
        consent();
        login(phone);
        for (State.User u : backend.getState().users.values()) {
            if (phone.equals(u.mobile)) { u.name = "张三"; u.sex = "1"; u.birthday = "2000-01-01"; }
        }
        ArouterNavigator.newInstance("/main/mainfragment").navigation();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(null)).setup().get();
        settle();
        return main;
    }

    /** Lets the answers of the stand-in arrive and the main looper run them. */

    public static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static CommonJobVH firstFeedCard(RecyclerView rv) {
        for (int pos = rv.getAdapter().getItemCount() - 1; pos >= 0; pos -= 2) {
            rv.scrollToPosition(pos);
            settle();
            for (int i = 0; i < rv.getChildCount(); i++) {
                RecyclerView.ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
                if (h instanceof CommonJobVH) return (CommonJobVH) h;
            }
        }
        return null;
    }

    /** The home tab shows the city, search hints, banner/resource sections, server tabs and the feed; the search bar opens /jobs/search with the hint; the Taobao command lands on the clipboard. */
    @Test
    public void homeTabShowsSectionsTabsAndFeed() {
        MainActivity main = startMain("13900007101");
        AtHomeJobFragment home = (AtHomeJobFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        assertNotNull(home);
        RecyclerView rv = main.findViewById(R.id.rv_list);
        assertTrue(rv.getAdapter().getItemCount() > 5);
        assertEquals(3, home.tabLayout.getTabCount());
        assertEquals("杭州", ((TextView) main.findViewById(R.id.jl_head_city)).getText().toString());
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().matches("￥\\w+￥"));

        main.findViewById(R.id.cl_search).performClick();
        Intent search = next(main);
        assertEquals(JobSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("超市周末促销员", search.getStringExtra("searchWord"));
    }

    /** The city bar opens the city picker (/common/select_city, request 1010), its cities in spelling order; the picked city is the home's city and its jobs, and the feed, scrolled down, rebuilds its sections. */
    /** A refresh builds a new head; the banners of the head it replaces stop turning. */
    @Test
    public void refreshStopsTheReplacedHeadsBanners() throws Exception {
        MainActivity main = startMain("13900007113");
        AtHomeJobFragment home = (AtHomeJobFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        com.obdatix.customer.jobs.job.adapter.AtHomeHeadAdapter replaced = home.headAdapter;
        java.lang.reflect.Field index = replaced.getClass().getDeclaredField("bannerIndex");
        index.setAccessible(true);
        home.performAll();
        idleUntil(() -> home.headAdapter != replaced);
        settle();
        int shown = index.getInt(replaced);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals(shown, index.getInt(replaced));
    }

    @Test
    public void pickedCityReachesTheHome() {
        backend.getState().towns.put(3L, new State.Town(3, "北京", "beijing", 39.9, 116.4)); // a city without jobs
        try {
            MainActivity main = startMain("13900007111");
            RecyclerView feed = main.findViewById(R.id.rv_list);
            firstFeedCard(feed);
            assertEquals("[北京, 杭州, 上海]", pickCity(main, "北京").toString());
            pickCity(main, "上海");
            assertEquals("上海", ((TextView) main.findViewById(R.id.jl_head_city)).getText().toString());
            CommonJobVH card = firstFeedCard(feed);
            String title = ((TextView) card.itemView.findViewById(R.id.tv_title)).getText().toString();
            assertTrue(title, backend.getState().jobs.values().stream().anyMatch(j -> j.townId == 2 && j.title.equals(title)));
        } finally {
            backend.getState().towns.remove(3L);
        }
    }

    /** Picks the city in the picker that the city bar opens; answers the picker's cities in their order. */
    static List<Object> pickCity(MainActivity main, String city) {
        main.findViewById(R.id.ll_city).performClick();
        Intent pick = next(main);
        app.selectcity.SelectCityActivity picker = Robolectric.buildActivity(app.selectcity.SelectCityActivity.class, pick).setup().get();
        android.widget.ListView cities = picker.findViewById(R.id.lv_city);
        idleUntil(() -> cities.getCount() > 0);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < cities.getCount(); i++) names.add(cities.getItemAtPosition(i));
        cities.performItemClick(null, names.indexOf(city), 0);
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        return names;
    }

    /** A job card of the home feed opens /jobs/workdetail with its job id. */
    @Test
    public void feedCardOpensJobDetail() {
        MainActivity main = startMain("13900007102");
        CommonJobVH card = firstFeedCard(main.findViewById(R.id.rv_list));
        assertNotNull(card);
        card.itemView.findViewById(R.id.top_ll).performClick();
        Intent detail = next(main);
        assertEquals(WorkDetailContainerNewActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** "立即报名" on a home card: job detail + switch, protocol popup, validation, apply; the card turns "已报名". */
    @Test
    public void signFromHomeCard() {
        MainActivity main = startMain("13900007103");
        CommonAtHomeJobFragment home = (CommonAtHomeJobFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        CommonJobVH card = firstFeedCard(main.findViewById(R.id.rv_list));
        TextView sign = card.itemView.findViewById(R.id.tv_sign);
        backend.getState().requestLog.clear();
        sign.performClick();
        settle();
        assertTrue(home.protocolPopupWindow.isShowing());
        home.protocolPopupWindow.getContentView().findViewById(R.id.jl_protocol_submit).performClick();
        settle();
        assertTrue(applied("13900007103"));
        assertEquals("已报名", sign.getText().toString());
    }

    /** Each server tab (module 1169) pages its own label's jobs through module/collection in a HomeJobListFragment. */
    @Test
    public void serverTabsPageTheirLists() {
        MainActivity main = startMain("13900007104");
        AtHomeJobFragment home = (AtHomeJobFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.vp_job);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        settle();
        HomeJobListFragment first = (HomeJobListFragment) home.fragments.get(0), second = (HomeJobListFragment) home.fragments.get(1);
        assertTrue(first.adapter.getDataCount() > 0 && second.adapter.getDataCount() > 0);
        assertTrue(first.adapter.getDataCount() != second.adapter.getDataCount());
    }

    /** At home start a user who is no newcomer gets the daily cash-subsidy popup (queued); its picture opens /subsidy/home. */
    @Test
    public void startUpSubsidyPopupOpensSubsidyHome() {
        MainActivity main = startMain("13900007105");
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup instanceof app.reward.dialog.SubsidyPopup);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.siv_popup_activity).performClick();
        assertEquals(com.galrarel.subsidy.ui.SubsidyHomeActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(!popup.isShowing());
    }

    /** The first scroll of a home job list makes the /job/recommend_job_dialog provider bring the recommended-job dialog (module 1124): "next" moves to the next job, the title opens its detail. */
    @Test
    public void recommendDialogOnFirstScroll() {
        com.obdatix.customer.jobs.job.dialog.RecommendJobDialogManager.instance.setHasJumpToWorkDetailPage(false); // static state other tests' detail jumps set
        MainActivity main = startMain("13900007107");
        AtHomeJobFragment home = (AtHomeJobFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // ARouter keeps one provider per process (already used up by an earlier test in this JVM): a fresh one, set up as the home does
        com.obdatix.customer.jobs.job.dialog.RecommendJobProvider provider = new com.obdatix.customer.jobs.job.dialog.RecommendJobProvider();
        provider.initDialog(main, home, home.getChildFragmentManager());
        provider.setTrackPosition(1009L, 1010L);
        provider.onJobListStartScroll();
        settle();
        androidx.fragment.app.Fragment dialog = home.getChildFragmentManager().findFragmentByTag("recommend_job_dialog");
        assertNotNull(dialog);
        TextView title = dialog.getView().findViewById(R.id.tv_job_title);
        String first = title.getText().toString();
        dialog.getView().findViewById(R.id.tv_next).performClick();
        settle();
        assertTrue(!first.equals(title.getText().toString()));
        title.performClick();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** Home variant 6 builds its tabs from remote config ("推荐", "在家做"); each HomeJobListFragmentSettled pages its tag's jobs. */
    @Test
    public void variant6TabsFromRemoteConfig() {
        app.AppConfig.atHomeJobFragmentType = "6";
        try {
            MainActivity main = startMain("13900007108");
            CommonAtHomeJobFragment home = (CommonAtHomeJobFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
            assertTrue(home instanceof AtHomeJobFragmentType6);
            assertEquals("推荐", home.tabLayout.getTabAt(0).getText().toString());
            HomeJobListFragmentSettled first = null;
            for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof HomeJobListFragmentSettled && first == null) first = (HomeJobListFragmentSettled) f;
            }
            RecyclerView list = OnlineJobListTest.firstList(first.getView());
            assertTrue(list.getAdapter().getItemCount() > 0);
        } finally {
            app.AppConfig.atHomeJobFragmentType = "1";
        }
    }

    /** Layout variant 2: the home opens with its feed (module 1166) in its job list; a picked city shows in its city label, and a city without jobs leaves only the list's empty row. */
    @Test
    public void variant2ShowsTheFeed() {
        app.AppConfig.atHomeJobFragmentType = "2";
        backend.getState().towns.put(3L, new State.Town(3, "北京", "beijing", 39.9, 116.4)); // a city without jobs
        try {
            MainActivity main = startMain("13900007111");
            CommonAtHomeJobFragment home = (CommonAtHomeJobFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
            assertTrue(home instanceof AtHomeJobFragmentType2);
            assertTrue(home.jobRecyclerView.getAdapter().getItemCount() > 0);
            pickCity(main, "北京");
            assertEquals(0, home.jobAdapter.getDataCount()); // the list's empty row, not the former city's jobs
            pickCity(main, "上海");
            assertEquals("上海", home.tvSelectCity.getText().toString());
            assertTrue(home.jobAdapter.getDataCount() > 0);
        } finally {
            app.AppConfig.atHomeJobFragmentType = "1";
            backend.getState().towns.remove(3L);
        }
    }

    /** Home variant 9 labels the picked city and rebuilds its job tabs for it. */
    @Test
    public void variant9FollowsThePickedCity() {
        app.AppConfig.atHomeJobFragmentType = "9";
        try {
            MainActivity main = startMain("13900007112");
            CommonAtHomeJobFragment home = (CommonAtHomeJobFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
            assertTrue(home instanceof AtHomeJobFragmentType9);
            Object tab = home.fragments.get(0);
            pickCity(main, "上海");
            assertEquals("上海", home.tvSelectCity.getText().toString());
            assertTrue(home.fragments.get(0) != tab);
        } finally {
            app.AppConfig.atHomeJobFragmentType = "1";
        }
    }

    /** No caller in the tree (the presenter's public call): the Tuia game centre URL is fetched and opened in /common/baseweb with the user id. */
    @Test
    public void tuiaGameCentreOpensInWebPage() {
        MainActivity main = startMain("13900007109");
        CommonAtHomeJobFragment home = (CommonAtHomeJobFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        home.presenter.getTuiaGameCenterUrl();
        Intent web = next(main);
        String url = web.getStringExtra("prdUrl");
        assertEquals(com.obdatix.common.ui.BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(url.startsWith(backend.getBaseUrl() + "h5/tuia?") && url.contains("&userId="));
    }

    static boolean applied(String phone) {
        for (State.Apply a : backend.getState().applies.values()) {
            State.User u = backend.getState().users.get(a.userId);
            if (u != null && phone.equals(u.mobile)) return true;
        }
        return false;
    }


}

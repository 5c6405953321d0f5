/*
 * Shows a paged list of part-time jobs with three filter tabs: category, area and filter, and
 * sort. Each tab's popup writes its choices into activity fields, and every reload rebuilds the
 * request parameters from those fields in loadJobList. Filter options come from one header request
 * whose result is kept in headerEntity; each popup is built on its tab's first click, and the tab
 * handlers won't open one before that data exists. Route extras decide the first load: a tagId
 * other than "0" forwards to another route and ends this screen, while other extras preset the
 * query, sort or title. Item exposure is tracked through viewDataMap, which the list adapter fills
 * and a handler message scans after scrolling, resuming or loading a first page.
 */
package com.obdatix.customer.jobs.job.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.KVBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.entity.WorkAreaClassEntity;
import com.obdatix.common.entity.WorkFirstClassEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.entity.WorkListHeaderEntity;
import com.obdatix.common.entity.WorkSecondClassEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.job.adapter.SmoothNoAdListAdapter;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.util.DensityUtil;
import app.util.ViewUtil;
import app.util.StringUtil;
import app.util.NetworkUtil;
import app.util.ToastUtil;
import app.util.ClipboardUtil;
import app.util.ListUtil;
import app.main.common.adapter.SchoolSubAdapter;
import app.main.common.adapter.SchoolTagAdapter;
import app.jobs.adapter.SortPopupAdapter;
import app.job.contract.ReservedContract;
import app.jobs.net.api.JobApiService;
import app.ad.feed2.PopupHelper;
import app.net.ApiFactory;
import app.trace.util.TrackingHelper;
import app.pay.presenter.RequestPresenter;
import app.main.lib.router.core.param.RouteParamParser;
import app.router.ArouterNavigator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全部兼职列表
 */

@Route(path = "/job/all_job")
public class HomeJianZhiActivity extends AbsBackActivity<ReservedContract.ReservedPresenter> implements ReservedContract.ReservedView{
    /**
     * Header data from getPartJobInitList. It stays null until that request returns, so the three
     * change* tab handlers check it before opening a popup. The popups read its areas, clearing
     * forms, classifications and sort rules.
     */
    private WorkListHeaderEntity headerEntity;
    private ImageView categoryIcon, areaIcon, sortIcon;
    private TextView categoryText, areaText, sortText;
    private AutoSwipeRefreshLayout refreshLayout;
    private SmoothNoAdListAdapter adapter;
    private LoadMoreRecyclerView recyclerView;
    public static final int EXPOSURE_MSG=1000; // Exposure Message
    private Context context;
    private View emptyView, selectionBar;
    private ImageView emptyImage;
    private TextView actionText, emptyText;
    private String areaName = "", sortName = "", categoryName = "";
    private String from = "";
    private String sortRule = "";  // sort rules
    private List<WorkAreaClassEntity> areas;
    private List<KVBean> clearingForms;
    private LinearLayout areaContainer; // "area_container" refers to the job's location
    private LinearLayout clearingFormContainer;
    /**
     * Keys of the checked clearing-form chips. createTagsView adds the "不限" option's key when the
     * list is empty, and loadJobList joins every key except "99" into the clearingForms parameter.
     */
    private List<String> selectedClearingForms = new ArrayList<>();
    private TextView workTimeText;
    /**
     * Stays "0" unless route extras give another value; loadJobList sends it only when it is
     * non-empty and not "0".
     */
    private String tagId = "0";
    private String companyType = "";
    private String workTime = "";
    /**
     * Flipped by the work-time button in the filter popup together with workTime, which becomes
     * "1" when on and "" when off.
     */
    private boolean workTimeSelected = false;
    /**
     * Set from headerEntity on each category tab click. firstClasses points at the same list once
     * the category popup is built. secondClasses holds the second-level entries of the first class
     * chosen in the left column.
     */
    private List<WorkFirstClassEntity> classifications;
    private List<WorkFirstClassEntity>  firstClasses;
    private List<WorkSecondClassEntity> secondClasses;
    private TrackPositionIdEntity trackPositionId;

    // 已选择的区域
    private HashMap<Integer,String> selectedAreaIds = new HashMap<>();
    private PopupWindow sortPopup,categoryPopup,filterPopup;
    public int popupType; // index of the filter tab whose popup is shown
    private ListView sortListView, rightListView, leftListView;
    private StringBuilder clearingFormIds;
    private SortPopupAdapter sortAdapter;
    private String query;
    private String sexRequire;
    private int classLevel;
    private int classId;
    private int parentClassId;
    /**
     * Page to request next. Refresh, category choice, sort choice and filter confirm set it back
     * to 1, and the load-more listener increases it. Page 1 replaces the adapter; later pages
     * append to it.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Running total of rows received since the last reset to page 1.
     */
    private int loadedCount;
    /**
     * Reused across loads; loadJobList empties it and refills it with the selected area ids joined
     * by commas.
     */
    private StringBuffer areaIds;
    private String excludePCIds;
    private String selectedCategoryName = "";
    /**
     * One instance, refilled for each exposure event before it is passed to TrackingHelper.
     */
    private TraceData traceData = new TraceData();

    // map for exposure record
    private Map<String,ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
    // handler for exposure
    protected Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // For each tracked item, ViewUtil decides whether its view lies within the list. An
            // exposure is reported only when an item goes from not shown to shown, so an item
            // already on screen isn't reported again on the next pass. An item counts when its
            // view has no tag or its tag equals the map key. isShow then takes the current
            // visibility, so scrolling an item away and back reports it again.
            if (msg.what== EXPOSURE_MSG){ // if right now is the exposure message
                if (viewDataMap!=null && viewDataMap.size()>0){
                    for (Map.Entry<String,ViewAndDataEntity> entry:viewDataMap.entrySet()){
                        if (entry.getKey()!=null && entry.getValue()!=null){
                            ViewAndDataEntity vde=entry.getValue();
                            boolean show= ViewUtil.isInRecyclerView(vde.view,recyclerView);
                            // A null view ends the whole pass here, so the remaining entries are
                            // not checked until the next message.
                            if (vde.view==null){
                                return;
                            }
                            Object tag=vde.view.getTag();
                            if (tag==null&&show&&!vde.isShow){
                                traceData.setTracePositon(vde.mPositionIdEntity,vde.mPositionThi);
                                traceData.setJumpTrace(vde.jumpEntity);
                                traceData.algorithmStrategyId = vde.jumpEntity.algorithmStrategyId;
                                TrackingHelper.traceExposureEvent(traceData);
                            }else if(entry.getKey()!=null&&entry.getKey().equals(tag)&&show&&!vde.isShow){
                                traceData.setTracePositon(vde.mPositionIdEntity,vde.mPositionThi);
                                traceData.setJumpTrace(vde.jumpEntity);
                                traceData.algorithmStrategyId = vde.jumpEntity.algorithmStrategyId;
                                TrackingHelper.traceExposureEvent(traceData);
                            }
                            vde.isShow=show;
                        }
                    }
                }
            }
        }
    };
    //显示某个tab被点击时的效果
    private void highlightFilterTab(int  ClickedItemIndex){
        // Index 0 is the category tab, 1 the filter tab and 2 the sort tab, matching the popupType
        // values set in the change* handlers; other values change nothing.
        switch (ClickedItemIndex){
            case 0:
                categoryIcon.setImageResource(R.drawable.search_up_selected);
                categoryText.setTextColor(getResources().getColor(R.color.normal_green));
                break;
            case 1:
                areaIcon.setImageResource(R.drawable.search_up_selected);
                areaText.setTextColor(getResources().getColor(R.color.normal_green));
                break;
            case 2:
                sortIcon.setImageResource(R.drawable.search_up_selected);
                sortText.setTextColor(getResources().getColor(R.color.normal_green));
                break;
            default:
                break;
        }
    }
    //重置tab样式
    private void resetFilterTab(int index) {
        // Each popup's dismiss listener calls this with the current popupType, so the tab that
        // opened the popup goes back to the down arrow and gray text.
        switch (index) {
            case 0:
                categoryIcon.setImageResource(R.drawable.search_down_normal);
                categoryText.setTextColor(getResources().getColor(R.color.gray8));
                break;
            case 1:
                areaIcon.setImageResource(R.drawable.search_down_normal);
                areaText.setTextColor(getResources().getColor(R.color.gray8));
                break;
            case 2:
                sortIcon.setImageResource(R.drawable.search_down_normal);
                sortText.setTextColor(getResources().getColor(R.color.gray8));
                break;
            default:
                break;
        }
    }
    @SuppressLint("CheckResult")
    public void hideView(){
        // Clears every isShow flag on an io thread, so the next exposure pass treats on-screen
        // items as newly shown. It runs from onPause and before a new page-1 adapter is set.
        // viewDataMap is a ConcurrentHashMap, so this iteration may overlap the main thread's
        // reads without a ConcurrentModificationException.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (viewDataMap!=null&&viewDataMap.size()>0){
                    Iterator iterator = viewDataMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ViewAndDataEntity info = (ViewAndDataEntity) entry.getValue();
                        info.isShow=false;
                    }

                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void onResume(){
        super.onResume();
        reShow();
    }
    @Override
    public void onPause(){
        super.onPause();
        hideView();
    }
    public void reShow(){
        // Schedules an exposure pass 300 ms later, but only once initView has set refreshLayout.
        // Paired with hideView in onPause, this makes returning to the screen report the visible
        // items again.
        if (refreshLayout!=null&&handler!=null){
            handler.sendEmptyMessageDelayed(EXPOSURE_MSG,300);
        }
    }
    @NonNull
    private View createTagsView(List<?> list) {
        // Builds a vertical stack of rows of option chips from WorkAreaClassEntity or KVBean
        // items, four equal-width chips per row. Each chip's container is tagged with its item,
        // and the chip's colors follow the item's selected flag. The click listener flips that
        // flag and updates selectedAreaIds or selectedClearingForms to match.
        LinearLayout parentLayout = new LinearLayout(context); // idea: a linear layout within a linear layout
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout layout = new LinearLayout(context);
        // available row width, split into four buttons per row
        int width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context,24);
        // Example: a width of 1008 px gives lwidth 252, because the integer division happens
        // before the cast. After four chips usedWidth is 1008 and still fits. The fifth chip makes
        // it 1260, which closes the row and starts a new one with usedWidth reset to 252.
        float lwidth = (float) (width/4);
        LinearLayout.LayoutParams lpcharlayout = new LinearLayout.LayoutParams((int)lwidth,
                DensityUtil.dp2px(context,25));
        final LinearLayout.LayoutParams lpmain = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // lpmain fills the parent and adds a 15 dp top margin. It goes on each closed row after
        // the first and on the final row, even when the final row is the only one.
        lpmain.setMargins(0, DensityUtil.dp2px(context,15),0,0);
        int i =0;
        // width taken by the buttons of the current row
        float usedWidth = 0;
        for(Object  stEvaluate:list){
            LinearLayout linearLayout =
                    (LinearLayout) LayoutInflater.from(context).inflate(R.layout.intern_filter_box, null);
            final TextView textView = linearLayout.findViewById(R.id.gray_button_text);
            if (stEvaluate instanceof WorkAreaClassEntity){
                // When no area is chosen yet, the item with id 0 is marked and added to
                // selectedAreaIds, so that item starts selected while nothing else is.
                if (((WorkAreaClassEntity) stEvaluate).getAreaId() == 0 && selectedAreaIds.size() == 0){
                    ((WorkAreaClassEntity) stEvaluate).setSelected(true);
                    selectedAreaIds.put(((WorkAreaClassEntity) stEvaluate).getAreaId(),String.valueOf(((WorkAreaClassEntity) stEvaluate).getAreaId()));
                }
                if (((WorkAreaClassEntity) stEvaluate).isSelected()){
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.green_round_solid_bg_v44_2);
                }else{
                    textView.setTextColor(context.getResources().getColor(R.color.gray6));
                    textView.setBackgroundResource(R.drawable.gray_round_solid_bg_2);                    }
                textView.setText(((WorkAreaClassEntity) stEvaluate).getAreaName());
                linearLayout.setTag(stEvaluate);
            }

            if (stEvaluate instanceof KVBean){
                //默认选择不限
                if (((KVBean) stEvaluate).getValue().equals("不限") && selectedClearingForms.size()==0){
                    ((KVBean) stEvaluate).setSelected(true);
                    selectedClearingForms.add(((KVBean) stEvaluate).getKey());
                }
                if (((KVBean) stEvaluate).isSelected()){
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                    textView.setBackgroundResource(R.drawable.green_round_solid_bg_v44_2);
                }else{
                    textView.setTextColor(context.getResources().getColor(R.color.gray6));
                    textView.setBackgroundResource(R.drawable.gray_round_solid_bg_2);
                }

                textView.setText(((KVBean) stEvaluate).getValue());
                linearLayout.setTag(stEvaluate);
            }
            // usedWidth counts chips already in the current row, including this one, against the
            // available width.
            usedWidth += lwidth;
            if (width >= usedWidth) {
                layout.addView(linearLayout, lpcharlayout);
            }else{
                if(parentLayout.getChildCount()>0){
                    layout.setLayoutParams(lpmain);
                }
                parentLayout.addView(layout);
                layout = new LinearLayout(context);
                layout.addView(linearLayout, lpcharlayout);
                usedWidth = lwidth;
            }
            // The row holding the last item is added once that item is placed. An empty list adds
            // no row and returns an empty container.
            if (list.size() == i+1){
                layout.setLayoutParams(lpmain);
                parentLayout.addView(layout);
            }
            i++;
            // 标签点击选中
            // 区域选择点击事件
            textView.setOnClickListener(v -> {
                // A click toggles the chip's item. Picking "不限" while other areas are chosen, or
                // picking another area while id 0 is present, clears the other side. Either case
                // rebuilds the container by calling createTagsView again on the same list, so the
                // entity flags alone decide each chip's state after the rebuild.
                if (stEvaluate instanceof WorkAreaClassEntity){
                    if (((WorkAreaClassEntity) stEvaluate).isSelected()){
                        ((WorkAreaClassEntity) stEvaluate).setSelected(false);
                        selectedAreaIds.remove(((WorkAreaClassEntity) stEvaluate).getAreaId());
                        textView.setTextColor(context.getResources().getColor(R.color.gray6));
                        textView.setBackgroundResource(R.drawable.gray_round_solid_bg_2);
                    }else{
                        ((WorkAreaClassEntity) stEvaluate).setSelected(true);
                        selectedAreaIds.put(((WorkAreaClassEntity) stEvaluate).getAreaId(),String.valueOf(((WorkAreaClassEntity) stEvaluate).getAreaId()));
                        textView.setTextColor(context.getResources().getColor(R.color.white));
                        textView.setBackgroundResource(R.drawable.green_round_solid_bg_v44_2);

                        // 处理不限和其他的分类状态，确保两者不会同时存在
                        if (((WorkAreaClassEntity) stEvaluate).getAreaName().equals("不限") && selectedAreaIds.size()>1){
                            // 把其它选项选中状态设为 false
                            for (Object st:list){
                                if (st instanceof WorkAreaClassEntity){
                                    if (!((WorkAreaClassEntity) st).getAreaName().equals("不限")){
                                        ((WorkAreaClassEntity) st).setSelected(false);
                                        selectedAreaIds.remove(((WorkAreaClassEntity) st).getAreaId());
                                    }
                                }
                            }
                            areaContainer.removeAllViews();
                            areaContainer.addView(createTagsView(list));
                        }
                        // Runs after the "不限" block, once a new selection is added. Example: with
                        // {0:"0"} selected, clicking area 3 gives two entries, so every item named
                        // "不限" is deselected and its id removed.
                        if (selectedAreaIds.containsKey(0) && selectedAreaIds.size()>1){
                            // 把不限的选项状态设为 false
                            for (Object st:list){
                                if (st instanceof WorkAreaClassEntity){
                                    if (((WorkAreaClassEntity) st).getAreaName().equals("不限")){
                                        ((WorkAreaClassEntity) st).setSelected(false);
                                        selectedAreaIds.remove(((WorkAreaClassEntity) st).getAreaId());
                                    }
                                }
                            }
                            areaContainer.removeAllViews();
                            areaContainer.addView(createTagsView(list));
                        }
                    }
                    selectedAreaIds.toString();
                }
                // Clearing forms follow the same toggle and mutual-exclusion rules as areas, using
                // the list of keys instead of the id map.
                if (stEvaluate instanceof KVBean){
                    if (((KVBean) stEvaluate).isSelected()){
                        // 若已选择，点击后则移出 ~
                        ((KVBean) stEvaluate).setSelected(false);
                        // List.remove(Object) drops the first key string equal to this one.
                        selectedClearingForms.remove(((KVBean) stEvaluate).getKey());
                        textView.setTextColor(context.getResources().getColor(R.color.gray6));
                        textView.setBackgroundResource(R.drawable.gray_round_solid_bg_2);
                    }else{ // 若未选择，点击后则添加进来 ~
                        ((KVBean) stEvaluate).setSelected(true);
                        selectedClearingForms.add(((KVBean) stEvaluate).getKey());
                        textView.setTextColor(context.getResources().getColor(R.color.white));
                        textView.setBackgroundResource(R.drawable.green_round_solid_bg_v44_2);

                        // 处理不限和其他的分类状态，确保两者不会同时存在
                        if (((KVBean) stEvaluate).getValue().equals("不限") && selectedClearingForms.size()>1){
                            // 把其它选项选中状态设为 false
                            for (Object st:list){
                                if (st instanceof KVBean){
                                    if (!((KVBean) st).getValue().equals("不限")){
                                        ((KVBean) st).setSelected(false);
                                        selectedClearingForms.remove(((KVBean) st).getKey());
                                    }
                                }
                            }
                            clearingFormContainer.removeAllViews();
                            clearingFormContainer.addView(createTagsView(list));
                        }

                        // When "99" is among several selected keys, each option whose value is
                        // "不限" is deselected, its key removed, and the chip group rebuilt.
                        if(selectedClearingForms.contains("99") && selectedClearingForms.size()>1){
                            // 把不限的选项状态设为 false
                            for (Object st:list){
                                if (st instanceof KVBean){
                                    if (((KVBean) st).getValue().equals("不限")){
                                        ((KVBean) st).setSelected(false);
                                        selectedClearingForms.remove(((KVBean) st).getKey());
                                    }
                                }
                            }
                            clearingFormContainer.removeAllViews();
                            clearingFormContainer.addView(createTagsView(list));
                        }

                    }
                    selectedClearingForms.toString();
                }
            });
        }
        return parentLayout;
    }

    /**
     * Fetches filter options with empty parameters and keeps them in headerEntity for the popups.
     * A non-null result is also passed to ClipboardUtil.SaveLocalWorkClass. initView sets context
     * before calling this.
     */
    private void loadHeaderData() {
        Map<String, String> params = new HashMap<>();
        ApiFactory.create(JobApiService.class).getPartJobInitList(params)
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<WorkListHeaderEntity>(this) {
                    @Override
                    public void onNext(WorkListHeaderEntity workBenchList) {
                        // 将数据复制到变量中
                        headerEntity = workBenchList;
                        if (headerEntity != null) {
                            ClipboardUtil.SaveLocalWorkClass(context,workBenchList);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private String getSortLabel(String sortRule) {
        // Maps the server sort key to its tab label; unknown, empty or null keys show "默认排序".
        switch (sortRule == null ? "" : sortRule) {
            case "2":
                return "离我最近";
            case "5":
                return "薪资最高";
            case "4":
                return "热门兼职";
            case "3":
                return "最新发布";
            default:
                return "默认排序";
        }
    }

    /**
     * Clears area and category choices and their tab labels but keeps sortRule, showing its label
     * through getSortLabel, then loads. Example: sortRule "5" sets the sort tab to "薪资最高".
     * initView uses this for a sortRule or a clearingForm of "DAY_JOB" in the extras.
     */
    private void resetToDefaultSort() {
        selectedAreaIds.clear();
        classId = parentClassId = 0;
        areaName = getResources().getString(R.string.class_area);
        sortName = getSortLabel(sortRule);
        categoryName = getResources().getString(R.string.class_category);
        areaText.setText(areaName);
        sortText.setText(sortName);
        categoryText.setText(categoryName);
        loadJobList();
    }

    /**
     * Records the chosen category and reloads from page 1. Example: parent 5, child 12 and level 2
     * give classId 12 and parentClassId 5. A first class without children arrives with childId -1
     * and its own level, so any level other than 2 uses the parent and gives classId 5.
     */
    private void selectCategory(int parentId, int childId, String name, int level) {
        StatisticsUtil.simpleStatisticsAction(context,"C0030007");
        classLevel = level;
        categoryName = name;
        categoryText.setText(categoryName);
        parentClassId = parentId;
        if (level == 2) {
            classId = childId;
        } else {
            classId = parentId;
        }
        pageNum =1;
        loadedCount = 0;
        loadJobList();
    }

    /**
     * Builds the request from the current filter fields and loads page pageNum; with no network it
     * shows the error view and sends nothing. The list is read from the module response under the
     * same key 1094 the request was built with. onResult then replaces or extends the adapter
     * depending on pageNum.
     */
    private void loadJobList() {
        if (!NetworkUtil.isNetworkConnected(context)){
            dismissLoadingDialog();
            showNetworkErrorView();
            return;
        }
        if(areaIds ==null){
            areaIds = new StringBuffer();
        }else{
            areaIds.delete(0,areaIds.length());
        }
        // Area ids are joined with commas, skipping "0", and the trailing comma is removed.
        // Example: {0:"0"} gives an empty string, so no areaIds parameter is sent. {3:"3",7:"7"}
        // gives "3,7" or "7,3", since HashMap order is not fixed.
        Iterator iterator = selectedAreaIds.values().iterator();
        while(iterator.hasNext()){
            String areaId = (String) iterator.next();
            if(!areaId.equals("0")){
                areaIds.append(areaId+",");  //area serialization, divide each value using ","
            }

        }
        if (areaIds.length() > 0)
            areaIds.deleteCharAt(areaIds.lastIndexOf(","));
        if(clearingFormIds == null){
            clearingFormIds = new StringBuilder();
        }else{
            clearingFormIds.delete(0,clearingFormIds.length());
        }
        // Clearing-form keys are joined the same way, skipping "99". For example ["99"] gives
        // nothing and ["1","4"] gives "1,4".
        if(selectedClearingForms.size()>0){
            for(int i=0;i<selectedClearingForms.size();i++){
                if(!selectedClearingForms.get(i).equals("99")) {
                    clearingFormIds.append(selectedClearingForms.get(i)).append(",");
                }
            }
        }
        if (clearingFormIds.length() > 0)
            clearingFormIds.deleteCharAt(clearingFormIds.lastIndexOf(","));
        // Optional values go in only when set. pageNum, pageSize, longitude, latitude and
        // actualTownId are sent on every request.
        Map<String, String> params = new HashMap<>();
        // 排序规则
        if (!TextUtils.isEmpty(sortRule)) {
            params.put("sortRules", sortRule);
        }
        if (!TextUtils.isEmpty(areaIds.toString())) {
            params.put("areaIds", areaIds.toString());
        }
        if (classId != 0) {
            params.put("classId", "" + classId);
        }
        if (classLevel != 0) {
            params.put("classLevel", String.valueOf(classLevel));
        }
        if (!TextUtils.isEmpty(query)) {
            params.put("query", query);
        }
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        if (!StringUtil.isEmpty(sexRequire)) {
            //1男 2女
            params.put("sexRequire", sexRequire);
        }

        if (!StringUtil.isEmpty(clearingFormIds.toString())) {
            params.put("clearingForms", clearingFormIds.toString());
        }
        if (!StringUtil.isEmpty(tagId) && !tagId.equals("0")) {
            params.put("tagId", tagId);
        }
        // 经纬度
        params.put("longitude","" + SPUtil.getLongitude(context));
        params.put("latitude","" + SPUtil.getLatitude(context));
        if (!TextUtils.isEmpty(companyType)){
            params.put("companyType",companyType);
        }
        if (!TextUtils.isEmpty(workTime)){
            params.put("workTime",workTime);
        }
        if (!TextUtils.isEmpty(excludePCIds)){
            params.put("excludePCIds",excludePCIds);
        }
        params.put("actualTownId", SPUtil.getLocationCityId(context) + "");
        // Category ids go out twice: classId and classLevel above, and parentClassIds and classIds
        // here. Level 2 sends both the parent and the child, level 1 sends classId as
        // parentClassIds, and any other level adds neither.
        if (classLevel == 2) {
            if (parentClassId != 0) {
                params.put("parentClassIds", "" + parentClassId);
            }
            if (classId != 0) {
                params.put("classIds", String.valueOf(classId));
            }
        } else if (classLevel == 1) {
            if (classId != 0) {
                params.put("parentClassIds", "" + classId);
            }
        }
        GeneralModule generalModule = new GeneralModule();
        generalModule.addModule(1094, params);
        ApiFactory.create(JobApiService.class).getModuleList(generalModule.getModuleJsonData())
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ResponseDataObserver<HomePageModleEntry>(this) {

                    @Override
                    public void onComplete() {
                        // Stops the loading dialog and the pull-to-refresh spinner. An error
                        // instead shows the network error view, which also stops the spinner.
                        dismissLoadingDialog();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showToast(getString(R.string.connect_server_fail_retry));
                        showNetworkErrorView();
                    }

                    @Override
                    public void onResult(SparseArray<BaseResponse<?>> sparseArray) {
                        // A null entity turns off load-more and, on page 1, shows the empty view.
                        // An empty result list does the same on page 1. On later pages a null list
                        // returns here, while an empty non-null list falls through, appending
                        // nothing and applying isEnd.
                        WorkListEntity workListEntity = (WorkListEntity) RequestPresenter.getRespCast(sparseArray.get(1094));
                        if (workListEntity==null){
                            recyclerView.setLoadMore(false);
                            if (pageNum==1) {
                                showEmptyView();
                            }
                            return;
                        }
                        if (workListEntity.getResults() == null || workListEntity.getResults().size() == 0) {
                            recyclerView.setLoadMore(false);
                            if (pageNum == 1) {
                                showEmptyView();
                                return;
                            }
                            if (workListEntity.getResults() == null) {
                                return;
                            }
                        }
                        // Page 1 replaces the adapter: exposure flags are cleared, the new adapter
                        // gets viewDataMap to fill, and an exposure pass is scheduled 600 ms
                        // later. Later pages append to the adapter made by an earlier page-1 load.
                        if (pageNum == 1) {
                            HomeJianZhiActivity.this.hideView();
                            adapter =new SmoothNoAdListAdapter(HomeJianZhiActivity.this, workListEntity.getResults(),trackPositionId);
                            adapter.setComputerMap(viewDataMap);
                            recyclerView.setAdapter(adapter);
                            handler.sendEmptyMessageDelayed(EXPOSURE_MSG,600);
                        } else {
                            adapter.addData(workListEntity.getResults());
                        }

                        // isEnd alone decides whether the list may ask for another page.
                        if (workListEntity.isEnd()){
                            recyclerView.setLoadMore(false);
                        }else{
                            recyclerView.setLoadMore(true);
                        }
                        loadedCount = loadedCount + workListEntity.getResults().size();
                        showListAndHideEmpty();
                    }
                });
    }

    private void showListAndHideEmpty() {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Builds the two-column category popup once from classifications, whose index 0 is read here;
     * changeWorkCategory checks the list is non-empty first. The left column lists first-level
     * classes, and the right starts with the first class's children. secondClasses goes to the
     * right adapter and is refilled by updateSecondClasses before notifyDataSetChanged.
     */
    private void createCategoryPopup() {
        firstClasses = classifications;
        selectedCategoryName = classifications.get(0).getName();
        View categoryView = LayoutInflater.from(this)
                .inflate(R.layout.mulpopup_layout, null);
        leftListView = categoryView.findViewById(R.id.pop_listview_left);
        rightListView = categoryView.findViewById(R.id.pop_listview_right);

        categoryView.findViewById(R.id.muldiss_ll).setOnClickListener(this::muldiss);
        categoryPopup = new PopupWindow(categoryView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        categoryPopup.setAnimationStyle(R.style.popup_filter_top);
        categoryPopup.setFocusable(true);
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        categoryPopup.setHeight(DensityUtil.getScreenHeight(HomeJianZhiActivity.this));
        categoryPopup.setWidth(DensityUtil.getScreenWidth(HomeJianZhiActivity.this));

        // 重置PopupWindow状态
        categoryPopup.setOnDismissListener(() -> {
            // On dismiss both columns scroll back to the top and the opening tab loses its
            // highlight.
            leftListView.setSelection(0);
            rightListView.setSelection(0);
            resetFilterTab(popupType);}
            );

        SchoolTagAdapter leftAdapter = new SchoolTagAdapter(HomeJianZhiActivity.this, classifications);
        leftListView.setAdapter(leftAdapter);

        secondClasses = new ArrayList<>();
        if (firstClasses!=null && firstClasses.size()>0 && firstClasses.get(0).getSecondClassifications()!=null){
            secondClasses.addAll(firstClasses.get(0).getSecondClassifications());
        }
        SchoolSubAdapter rightAdapter = new SchoolSubAdapter(this, secondClasses);

        rightListView.setAdapter(rightAdapter);
        // A first class with no children is chosen at once with childId -1 and closes the popup.
        // Otherwise the left selection moves and the right column is refilled, unless the clicked
        // row is already selected.
        leftListView.setOnItemClickListener((parent, view, position, id) -> {
            List<WorkSecondClassEntity> tmpSecondbeans = firstClasses.get(position).getSecondClassifications();
            selectedCategoryName = firstClasses.get(position).getName();
            if (tmpSecondbeans==null||tmpSecondbeans.size()==0){
                dismissPopup(categoryPopup);
                selectCategory(firstClasses.get(position).getClassificationId(), -1,
                        firstClasses.get(position).getName(), firstClasses.get(position).getClassLevel());
                return;
            }
            SchoolTagAdapter adapter = (SchoolTagAdapter) parent.getAdapter();
            if (adapter.getSelectedPosition() == position) {
                return;
            }
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            updateSecondClasses(tmpSecondbeans, rightAdapter);
        });
        rightListView.setOnItemClickListener((parent, view, position, id) -> {
            dismissPopup(categoryPopup);
            // The child is looked up under the left adapter's selected position, so the right list
            // must hold that first class's children. A child named "全部" puts the first-class name
            // on the tab instead. The spinner started here is stopped by the load's onComplete.
            int sPos = leftAdapter.getSelectedPosition();
            int parentID = firstClasses.get(sPos).getClassificationId();
            int chileID = firstClasses.get(sPos).getSecondClassifications()
                    .get(position).getClassificationId();
            String workName = firstClasses.get(sPos).getSecondClassifications()
                    .get(position).getName();
            int level = firstClasses.get(sPos).getSecondClassifications()
                    .get(position).getClassLevel();
            String secondCategoryname = workName;
            if (workName.equals("全部")){
                secondCategoryname = selectedCategoryName;
            }
            refreshLayout.setRefreshing(true);
            selectCategory(parentID, chileID, secondCategoryname, level);
        });

    }

    private void showPopup(PopupWindow PWindow, View selection) {
        // PopupHelper shows the window; the callers anchor it at selectionBar.
        PopupHelper.showPopwindow(PWindow,selection,this);
    }

    private void dismissPopup(PopupWindow PWindow) {
        // A null or hidden window is ignored. Otherwise the content background is set to color 0,
        // which is fully transparent, before dismissing.
        if (PWindow != null && PWindow.isShowing()) {
            if (PWindow.getContentView()!=null) {
                PWindow.getContentView().setBackgroundColor(0);
            }
            PWindow.dismiss();
        }
    }

    /**
     * Sort popup, built once; changeWorkSort attaches its list adapter later. Row clicks branch on
     * popupType, which changeWorkSort sets to 2 before showing it. The sort branch stores the
     * chosen rule's key in sortRule and its value as the tab label.
     */
    private void createSortPopup() {
        View sortView = getLayoutInflater().inflate(R.layout.jianzhi_sort_popup_list, null);
        sortPopup = new PopupWindow(sortView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        sortPopup.setAnimationStyle(R.style.popup_filter_top);
        sortListView = sortView.findViewById(R.id.mlist);
        sortView.findViewById(R.id.diss_ll).setOnClickListener(this::diss);
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        sortPopup.setOnDismissListener(() -> resetFilterTab(popupType));
        sortListView.setOnItemClickListener((parent, view, position, id) -> {
            dismissPopup(sortPopup);
            if (popupType == 1) {
                areaName = headerEntity.getAreas().get(position).getAreaName();
                selectedAreaIds.put(headerEntity.getAreas().get(position).getAreaId(),
                        String.valueOf(headerEntity.getAreas().get(position).getAreaId()));
                areaText.setText(areaName);
            } else if (popupType == 2) {
                sortName = headerEntity.getSortRules().get(position).getValue();
                sortRule = headerEntity.getSortRules().get(position).getKey();
                sortText.setText(sortName);

                // Statistics code from the 1-based row: position 2 becomes "0003", so "C0030003"
                // is sent.
                String c_num = String.format(Locale.getDefault(),"%04d",position+1);
                StatisticsUtil.simpleStatisticsAction(context,"C003"+c_num);
            }
            // Any choice restarts from page 1 with the spinner showing.
            pageNum =1;
            loadedCount = 0;
            refreshLayout.setRefreshing(true);
            loadJobList();
        });
    }

    /**
     * Filter popup with area chips, clearing-form chips, a gender radio group and a work-time
     * toggle. Chip, radio and toggle changes take effect in the fields at once, but only the
     * confirm button reloads. Closing the popup another way keeps the new values for the next
     * load.
     */
    private void createFilterPopup() {
        View  filterView = LayoutInflater.from(context).inflate(R.layout.jianzhi_filter_popup_view, null);
        filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setAnimationStyle(R.style.popup_filter_top);
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        filterPopup.setOnDismissListener(() -> resetFilterTab(popupType));
        LinearLayout dismissFilterView =filterView.findViewById(R.id.filter_dis_ll);
        dismissFilterView.setOnClickListener(v -> {
            if (filterPopup != null) {
                dismissPopup(filterPopup);
            }
        });
        areaContainer = filterView.findViewById(R.id.city_region_ll);
        clearingFormContainer = filterView.findViewById(R.id.pay_method_ll);
        TextView cancelConfirmLL = filterView.findViewById(R.id.cancel_confirm_ll);
        TextView confirmFilterButton = filterView.findViewById(R.id.confirm_filter_button);
        final RadioGroup radioGroup = filterView.findViewById(R.id.gender_radio_group);
        // Maps the checked radio id to sexRequire; an empty value makes loadJobList leave the
        // parameter out.
        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {
            if (i == R.id.female) {
                sexRequire = "2";
            } else if(i ==R.id.male){
                sexRequire = "1";
            }else if(i == R.id.unlimited){
                sexRequire = "";
            }
        });
        workTimeText = filterView.findViewById(R.id.work_time);
        styleFilterButton(workTimeSelected, workTimeText);
        workTimeText.setOnClickListener(view2 -> {
            if (workTimeSelected){
                workTime = "";
                workTimeSelected = false;
            }else{
                workTime = "1";
                workTimeSelected = true;
            }
            styleFilterButton(workTimeSelected, workTimeText);
        });

        // Needs headerEntity, which changeWorkArea checks along with a non-empty area list. The
        // chips are built from its lists, and those entity objects keep their selected flags
        // across rebuilds.
        areas = headerEntity.getAreas();
        if (areas!=null&&areas.size()>0) {
            areaContainer.removeAllViews();
            areaContainer.addView(createTagsView(areas));
        }
        clearingForms = headerEntity.getClearingForms();
        if (clearingForms!=null && clearingForms.size()>0){
            clearingFormContainer.removeAllViews();
            clearingFormContainer.addView(createTagsView(clearingForms));
        }
        // Reset filters
        cancelConfirmLL.setOnClickListener(view -> {
            // Reset clears every selection and rebuilds both chip groups. With the selection
            // collections empty again, createTagsView reselects the defaults: area id 0 and the
            // "不限" option. It doesn't reload the list; only confirm does.
            areaName = "";
            selectedAreaIds.clear();
            selectedClearingForms.clear();
            sexRequire = "";
            radioGroup.check(R.id.unlimited);
            if (workTimeSelected){
                workTime = "";
                workTimeSelected = false;
                styleFilterButton(workTimeSelected, workTimeText);
            }
            // 职位位置状态重置
            if (areas != null) {
                for (WorkAreaClassEntity entity:areas){
                    entity.setSelected(false);
                }
                areaContainer.removeAllViews();
                areaContainer.addView(createTagsView(areas));
            }
            if (clearingForms != null) {
                for (KVBean entity:clearingForms){
                    entity.setSelected(false);
                }
                selectedClearingForms.clear();
                clearingFormContainer.removeAllViews();
                clearingFormContainer.addView(createTagsView(clearingForms));
            }

            StatisticsUtil.simpleStatisticsAction(context,"C0030010");
        });
        confirmFilterButton.setOnClickListener(view -> {

            StatisticsUtil.simpleStatisticsAction(context,"C0030009");
            // Confirm closes the popup and reloads page 1 with whatever the fields now hold.
            dismissPopup(filterPopup);
            pageNum =1;
            refreshLayout.setRefreshing(true);
            loadedCount = 0;
            loadJobList();
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A tagId other than "0" in the route extras forwards the same extras to the
        // "/jobs/work_tag" route and finishes. initView checks the same condition and returns
        // before touching any view.
        super.onCreate(savedInstanceState);
        // 带有标签时跳转至标签页
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            tagId = RouteParamParser.parse(bundle, "tagId", "0");
            if (!StringUtil.isEmpty(tagId)&&!"0".equals(tagId)) {
                ArouterNavigator.newInstance("/jobs/work_tag").withBundle(getIntent().getExtras()).navigation(this);
                finish();
                return;
            }
        }
    }


    private void showEmptyView() {
        // The empty state shows the search art when from is "search" and the no-work art
        // otherwise. from may hold a tag title instead, set in initView for a "label" source.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        refreshLayout.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(from) && from.equals("search")) {
            emptyImage.setImageResource(R.drawable.no_search_result);
            emptyText.setText(getString(R.string.have_no_search_result));
        } else {
            emptyImage.setImageResource(R.drawable.no_sign_img);
            emptyText.setText(getString(R.string.have_no_work));
        }
        actionText.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

    }

    private void showNetworkErrorView() {
        // The error state hides emptyText and shows actionText with a retry caption.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        refreshLayout.setVisibility(View.GONE);
        emptyImage.setImageResource(R.drawable.no_connect_img);
        emptyText.setVisibility(View.GONE);
        actionText.setText("加载失败，再试试");
        actionText.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.homejianzhi_activity;
    }

    @Override
    public void initView() {
        // Wires views and listeners, starts the header request and chooses the first list load
        // from the route extras.
        if (!StringUtil.isEmpty(tagId) && !"0".equals(tagId)) {
            return;
        }
        context = this;
        setTitle("全部兼职");
        categoryIcon = findViewById(R.id.select_1);
        areaIcon = findViewById(R.id.select_2);
        sortIcon = findViewById(R.id.select_3);
        categoryText = findViewById(R.id.work);
        areaText = findViewById(R.id.diqu);
        sortText = findViewById(R.id.sort);


        recyclerView =  findViewById(R.id.main_list);
        // Every scroll state change sends an immediate exposure pass; onScrolled adds nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handler.sendEmptyMessage(EXPOSURE_MSG);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(context));
        // Position ids given to each page-1 adapter for exposure tracking.
        trackPositionId=new TrackPositionIdEntity(1082L,1001L);
        selectionBar = findViewById(R.id.selection);
        emptyView = findViewById(R.id.default_view);
        emptyImage = findViewById(R.id.null_data_img);
        emptyText = findViewById(R.id.nulldata);
        actionText = findViewById(R.id.add_button);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh restarts at page 1. Load-more advances pageNum first, so a failed page
        // isn't retried with the same number.
        refreshLayout.setOnRefreshListener(() -> {
            runOnUiThread(() -> {
                pageNum =1;
                loadedCount = 0;
                loadJobList();
            });
        });
        recyclerView.setOnLoadMoreListener(() -> {
            pageNum++;
            loadJobList();
        });

        findViewById(R.id.allJob).setOnClickListener(this::changeWorkCategory);
        findViewById(R.id.filterJob).setOnClickListener(this::changeWorkArea);
        findViewById(R.id.sortJob).setOnClickListener(this::changeWorkSort);

        Bundle bundle = getIntent().getExtras();
        showLoadingDialog();
        loadHeaderData();
        // Without extras the list loads with no filters. With extras, at most one branch below
        // loads: an "alltype" value resets all filters, then a sortRule keeps that rule, then a
        // clearingForm of "DAY_JOB" resets to the default sort, and otherwise a non-empty tagId
        // loads directly.
        if (bundle == null) {
            loadJobList();
            return;
        }
        String searchResultJobs = RouteParamParser.parse(bundle, "alltype", null);
        query = RouteParamParser.parse(bundle, "query", null);
        sortRule = RouteParamParser.parse(bundle, "sortRule", null);
        String clearingForms = RouteParamParser.parse(bundle, "clearingForm", null);
        tagId = RouteParamParser.parse(bundle, "tagId", "0");
        from = RouteParamParser.parse(bundle, "from", "");
        excludePCIds = RouteParamParser.parse(bundle, "excludePCIds", "");
        // 标签解析
        if (!StringUtil.isEmpty(from) && "label".equals(from)) {
            from = RouteParamParser.parse(bundle, "tagTitle", null);
            if (!TextUtils.isEmpty(from)) {
                setTitle(from);
            }
        }
        if (!StringUtil.isEmpty(searchResultJobs)) {
            resetAllFilters();
        } else if (!StringUtil.isEmpty(sortRule)) {
            resetToDefaultSort();
        } else if (!StringUtil.isEmpty(clearingForms) && "DAY_JOB".equals(clearingForms)) {
            resetToDefaultSort();
        } else if (!StringUtil.isEmpty(tagId)) {
            loadJobList();
        }
        // The extras are cleared once parsed.
        bundle.clear();
    }

    public void showToast(String message) {
        ToastUtil.showShortStr(message);
    }

    /**
     * Like resetToDefaultSort, but it also empties sortRule and shows the generic sort label.
     */
    private void resetAllFilters() {
        selectedAreaIds.clear();
        sortRule = "";
        classId = parentClassId = 0;
        areaName = getResources().getString(R.string.class_area);
        sortName = getResources().getString(R.string.class_sort);
        categoryName = getResources().getString(R.string.class_category);
        areaText.setText(areaName);
        sortText.setText(sortName);
        categoryText.setText(categoryName);
        loadJobList();
    }

    /**
     * Replaces the right column's entries in place, keeping the list object the adapter was given.
     */
    private void updateSecondClasses(List<WorkSecondClassEntity> classifications, SchoolSubAdapter subAdapter) {
        secondClasses.clear();
        secondClasses.addAll(classifications);
        subAdapter.notifyDataSetChanged();
    }

    /**
     * classifications is read again from headerEntity on each click, but the popup is built only
     * on the first click, so later opens keep the columns it was built with. A click while the
     * popup is open closes it.
     */
    public void changeWorkCategory(View view) {
        if (headerEntity == null) {
            showToast("请等待兼职数据加载完成");
            return;
        }
        classifications = headerEntity.getClassifications();
        if (ListUtil.isEmpty(classifications)) {
            showToast("参数异常");
            return;
        }
        if (categoryPopup == null) {
            createCategoryPopup();
        }
        if (categoryPopup.isShowing()) {
            dismissPopup(categoryPopup);
        } else {
            popupType = 0;
            highlightFilterTab(popupType);
            StatisticsUtil.simpleStatisticsAction(context,"C0030006");
            showPopup(categoryPopup, selectionBar);
        }
    }

    public void changeWorkArea(View view) {
        // Needs header data with at least one area. The first click creates the filter popup, and
        // later clicks toggle it.
        if (headerEntity != null && headerEntity.getAreas().size() > 0){
            if (filterPopup ==null){
                createFilterPopup();
            }
            if (filterPopup.isShowing()){
                dismissPopup(filterPopup);
            }else {
                popupType = 1;
                highlightFilterTab(popupType);
                StatisticsUtil.simpleStatisticsAction(context,"C0030008");
                showPopup(filterPopup, selectionBar);
            }
        }else {
            showToast("分类数据加载失败,请重新刷新页面");
        }
    }

    public void changeWorkSort(View view) {
        // With no header data or no sort rules, the click does nothing. The sort adapter is made
        // on first show with the current label and later gets the rules and sortName through
        // setData.
        if (headerEntity != null && (headerEntity.getSortRules().size() > 0)) {
            if (sortPopup ==null){ //if not create this window, construct it
                createSortPopup();
            }
            if (sortPopup.isShowing()){
                dismissPopup(sortPopup);
            } else{
                popupType = 2;
                highlightFilterTab(popupType);
                if (null == sortAdapter) {
                    sortAdapter = new SortPopupAdapter(context, sortName, headerEntity.getSortRules());
                    sortListView.setAdapter(sortAdapter);
                } else {
                    sortAdapter.setData(headerEntity.getSortRules(), sortName);
                }

                showPopup(sortPopup, selectionBar);
            }

        }
    }

    /**
     * Shared chip look for the work-time button: white on green when selected, gray on gray
     * otherwise.
     */
    private void styleFilterButton(boolean selected, TextView button) {
        if (selected){
            button.setTextColor(getResources().getColor(R.color.white));
            button.setBackgroundResource(R.drawable.green_round_solid_bg_v44_2);
        }else{
            button.setTextColor(getResources().getColor(R.color.gray6));
            button.setBackgroundResource(R.drawable.gray_round_solid_bg_2);
        }
    }

    public void diss(View view) {
        // Bound to the sort popup's dismiss area in createSortPopup.
        dismissPopup(sortPopup);
    }

    public void muldiss(View view) {
        // Bound to the category popup's dismiss area in createCategoryPopup.
        dismissPopup(categoryPopup);
    }
}

/*
 * Lets the user pick a school and returns it to the caller as the activity result. While the
 * search box is empty, a two-pane view shows school tags on the left and the chosen tag's schools
 * on the right. Typing switches to a pinned list of search results fetched by name and schoolType.
 * Any pick stores the id, name and town id in the selected fields and calls finish, which packs
 * them into the result. Finish returns RESULT_OK even without a pick, with a null name and zero
 * ids.
 */
package com.obdatix.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.R;
import com.obdatix.common.component.pinned.PinnedSectionListView;
import com.obdatix.common.entity.SchoolClass;
import com.obdatix.common.entity.SchoolTagVO;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.entity.MaxTextLengthFilter;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import app.util.ServiceChatUtil;
import app.util.NetworkUtil;
import app.util.ToastUtil;
import app.util.ListUtil;
import app.main.common.adapter.SchoolTagAdapter;
import app.main.common.adapter.SchoolClassAdapter;
import app.main.common.adapter.SchoolSubAdapter;
import app.net.ApiFactory;
import app.api2.SchoolApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/common/registerSelectSchool")
public class RegSelectSchoolActivity extends BaseBackActivity {

    public PinnedSectionListView pinnedListView;
    public EditText searchText;
    /**
     * Search results read by the pinned list's click handler; each non-empty response replaces
     * them.
     */
    public List<SchoolClass> schoolList = new ArrayList<SchoolClass>();
    /**
     * Text of the last search that was sent, used to skip repeated requests for the same text.
     */
    public String schoolName;
    public String selectedSchoolName;
    public int selectedSchoolId;
    public int selectedTownId;
    public Context context;

    public SchoolSubAdapter schoolAdapter;
    public SchoolClassAdapter schoolListAdapter;
    public LinearLayout multiListLayout;
    public ListView leftListView;
    public ListView rightListView;
    /**
     * Sent with each search and returned in the result; it is "COLLEGE" unless the caller
     * overrides it.
     */
    public String schoolType;

    @Override
    public int getLayoutId() {
        return R.layout.regselect_school_activity;
    }

    @Override
    public void initView() {
        // The caller's schoolType extra applies only when showBaseTitle is true, and it falls back
        // to an empty string if absent.
        schoolType = "COLLEGE";
        Bundle bundle = getIntent().getExtras();
        boolean isShowDetailInfo = false;
        if (bundle != null) {
            isShowDetailInfo = bundle.getBoolean("showBaseTitle");
        }
        if (isShowDetailInfo) {
            schoolType = bundle.getString("schoolType", "");
        }
        setTitle("选择学校");
        context = this;

        searchText = (EditText) findViewById(R.id.search_text);
        pinnedListView = (PinnedSectionListView) findViewById(R.id.pind_list);
        multiListLayout = (LinearLayout) findViewById(R.id.horizontal_multi_list_view);
        leftListView = (ListView) findViewById(R.id.pop_listview_left);
        rightListView = (ListView) findViewById(R.id.pop_listview_right);

        loadSchoolTags();

        searchText.setFilters(new InputFilter[]{new MaxTextLengthFilter(30)});
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text returns to tag browsing; any other text shows the search list.
                if (searchText.getText().length() == 0) {
                    if (multiListLayout.getVisibility() == View.GONE) {
                        multiListLayout.setVisibility(View.VISIBLE);
                    }
                    if (pinnedListView.getVisibility() == View.VISIBLE) {
                        pinnedListView.setVisibility(View.GONE);
                    }
                } else {
                    if (multiListLayout.getVisibility() == View.VISIBLE) {
                        multiListLayout.setVisibility(View.GONE);
                    }
                    if (pinnedListView.getVisibility() == View.GONE) {
                        pinnedListView.setVisibility(View.VISIBLE);
                    }
                    // An empty box never resets schoolName, so typing "ab", clearing it and typing
                    // "ab" again sends no second request.
                    if (!searchText.getText().toString().equals(schoolName)) {
                        schoolName = searchText.getText().toString();
                        //查询学校并进行展示
                        loadSchools();
                    }
                }
            }
        });

        pinnedListView.setOnItemClickListener((parent, view, position, id) -> {
            // Item positions count header views, so these are subtracted before indexing
            // schoolList.
            position = position - pinnedListView.getHeaderViewsCount();
            if (ListUtil.isEmpty(schoolList)) {
                return;
            }
            // Positions past the end of the list, such as a footer or a click on stale results,
            // are ignored.
            if (schoolList.size() <= position) {
                return;
            }

            // Picking the appended typed-name entry returns schoolId 0, with the typed text as the
            // name.
            selectedSchoolId = schoolList.get(position).getSchoolId();
            selectedSchoolName = schoolList.get(position).getName();
            selectedTownId = schoolList.get(position).getTownId();
            finish();
        });

        leftListView.setOnItemClickListener((parent, view, position, id) -> {
            // A footer is added to this list, so its adapter arrives wrapped in a
            // HeaderViewListAdapter and must be unwrapped.
            SchoolTagAdapter adapter = (SchoolTagAdapter) ((HeaderViewListAdapter)
                    parent.getAdapter()).getWrappedAdapter();
            // Tapping the tag that is already selected does not reload its schools.
            if (adapter.getSelectedPosition() == position) {
                return;
            }
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            // The tag id is a string parsed with Integer.valueOf, so a non-numeric id throws
            // NumberFormatException.
            loadSchoolsByTag(
                    Integer.valueOf(((SchoolTagVO) adapter.getItem(position)).getSchoolTagId()));
        });

        rightListView.setOnItemClickListener((parent, view, position, id) -> {
            // The right list has no headers or footers, so its adapter is used directly.
            SchoolClass item = (SchoolClass) ((SchoolSubAdapter) parent.getAdapter()).getItem(position);
            selectedSchoolId = item.getSchoolId();
            selectedSchoolName = item.getName();
            selectedTownId = item.getTownId();
            showToast("选择了" + selectedSchoolName);
            finish();
        });
    }

    /**
     * 重新获取学校列表
     */
    private void loadSchools() {
        // With no network, the request is skipped and the current results stay on screen.
        if (!NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("schoolName", schoolName);
        params.put("schoolType", schoolType);

        ApiFactory.create(SchoolApi.class).getSchoolList(params).compose(new DefaultTransformer<>(this))
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<ArrayList<SchoolClass>>(this) {

                    // Each error callback keeps the base handling and then empties the pinned
                    // list.
                    @Override
                    public void onBadNetError(Throwable error) {
                        super.onBadNetError(error);
                        resetSchoolAdapter();
                    }

                    @Override
                    public void onBusinessError(BusinessException exception) {
                        super.onBusinessError(exception);
                        resetSchoolAdapter();
                    }

                    @Override
                    public void onOtherError(Throwable error) {
                        super.onOtherError(error);
                        resetSchoolAdapter();
                    }

                    @Override
                    public void onServerError(Throwable error) {
                        super.onServerError(error);
                        resetSchoolAdapter();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ArrayList<SchoolClass> schoolClasses) {
                        updateSchoolList(schoolClasses);
                    }
                });
    }


    /**
     * 获取成功，刷新学校列表
     */
    private void updateSchoolList(List<SchoolClass> schools) {
        // An empty or null response empties the list instead of showing only the typed-name entry.
        if (ListUtil.isEmpty(schools)) {
            resetSchoolAdapter();
            return;
        }
        // 加入手动输入项
        SchoolClass schoolClass = new SchoolClass();
        // Appends an entry that carries the typed text and schoolId 0, so the typed name itself
        // can be chosen; this changes the received list.
        schoolClass.setName(searchText.getText().toString());
        schoolClass.setSchoolId(0);
        schools.add(schoolClass);
        if (schoolList == null) {
            schoolList = new ArrayList<>();
        } else {
            schoolList.clear();
            // schoolList now points at the response list, which the pinned list's click handler
            // reads by position.
            schoolList = schools;
        }
        // The adapter is created and attached on the first result; later results only hand it a
        // new list.
        if (schoolListAdapter == null) {
            schoolListAdapter = new SchoolClassAdapter(context, schoolList);
            pinnedListView.setAdapter(schoolListAdapter);
        } else {
            schoolListAdapter.setList(schoolList);
        }
    }

    /**
     * Empties the pinned list by giving the adapter a null list, creating the adapter first if no
     * search has returned yet.
     */
    private void resetSchoolAdapter() {
        if (schoolListAdapter == null) {
            schoolListAdapter = new SchoolClassAdapter(context, null);
            pinnedListView.setAdapter(schoolListAdapter);
        } else {
            schoolListAdapter.setList(null);
        }
    }

    /**
     * Fills the right pane with one tag's schools. An empty result leaves the previous schools
     * shown, and errors get only the base ToastObserver handling.
     */
    private void loadSchoolsByTag(int tagId) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("schoolTagId", String.valueOf(tagId));

        ApiFactory.create(SchoolApi.class).getSchoolByTag(params).compose(new DefaultTransformer<>(this))
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<ArrayList<SchoolClass>>(this) {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ArrayList<SchoolClass> schoolClasses) {
                        if (ListUtil.isEmpty(schoolClasses)) {
                            return;
                        }
                        if (schoolAdapter == null) {
                            schoolAdapter = new SchoolSubAdapter(context, schoolClasses);
                            rightListView.setAdapter(schoolAdapter);
                        } else {
                            schoolAdapter.setData(schoolClasses);
                        }
                    }
                });
    }

    /**
     * Called from initView. The loading dialog is closed when there is no network or when the tag
     * request completes.
     */
    private void loadSchoolTags() {
        showLoadingDialog();
        if (!NetworkUtil.isNetworkConnected(context)) {
            dismissLoadingDialog();
            return;
        }
        HashMap<String, String> params = new HashMap<>();

        ApiFactory.create(SchoolApi.class).getSchoolTag(params).compose(new DefaultTransformer<>(this))
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<ArrayList<SchoolTagVO>>(this) {

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(ArrayList<SchoolTagVO> schoolTagVOS) {
                        // Tag browsing is used only when the first tag has at least one school;
                        // otherwise the screen falls back to a name search.
                        if (schoolTagVOS.size() > 0 && schoolTagVOS.get(0).getSchools() != null
                                && schoolTagVOS.get(0).getSchools().size() > 0) {

                            multiListLayout.setVisibility(View.VISIBLE);
                            // The footer under the tags opens the service chat through
                            // ServiceChatUtil.
                            View footerView = getLayoutInflater().inflate(R.layout.no_school_left, null);
                            footerView.setOnClickListener(v -> ServiceChatUtil.getInstance().toMeiqia(context));

                            SchoolTagAdapter adapter = new SchoolTagAdapter(context, schoolTagVOS);
                            // Adding the footer before setAdapter is what wraps the adapter in a
                            // HeaderViewListAdapter, which the left click handler expects.
                            leftListView.addFooterView(footerView);
                            leftListView.setAdapter(adapter);

                            // The right pane starts with the first tag's schools.
                            if (schoolAdapter == null) {
                                schoolAdapter = new SchoolSubAdapter(context, schoolTagVOS.get(0).getSchools());
                                rightListView.setAdapter(schoolAdapter);
                            }
                        } else {
                            // 如果不给学校标签则显示普通学校选择
                            loadSchools();
                            // The fallback search uses the current schoolName, and the pinned list
                            // is shown even before its results arrive.
                            pinnedListView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("school_name", selectedSchoolName);
        bundle.putInt("school_id", selectedSchoolId);
        bundle.putString("schoolType", schoolType);
        bundle.putInt("schoolTownId", selectedTownId);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        // Hides the keyboard opened by the search box before the window closes.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.finish();
    }

    private void showToast(String content) {
        ToastUtil.showShortStr(content);
    }

}

/*
 * Hosts the result fragment in a container and passes it the trimmed keyword from either the
 * keyboard's search action or the search button; a searchWord extra is put into the box and
 * searched at once.
 */
package com.obdatix.customer.jobs.job.ui;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseBackActivity;

import app.main.lib.router.core.param.RouteParamParser;

/**
 * The job search screen (/jobs/search): a keyword box over the search result list, searched at
 * once with the hint handed over as searchWord.
 */
@Route(path = "/jobs/search")
public class JobSearchActivity extends BaseBackActivity {

    private EditText keywordView;
    private SearchResultFragment resultFragment;

    @Override
    public int getLayoutId() {
        return R.layout.jl_activity_job_search;
    }

    @Override
    public void initView() {
        keywordView = findViewById(R.id.jl_search_keyword);
        resultFragment = new SearchResultFragment();
        // commitNow attaches the fragment immediately, so the searchWord search below already
        // reaches it.
        getSupportFragmentManager().beginTransaction().replace(R.id.jl_search_result, resultFragment).commitNow();
        keywordView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                // Returning true consumes the search action; other actions fall through.
                return true;
            }
            return false;
        });
        findViewById(R.id.jl_search_button).setOnClickListener(v -> search());
        String word = RouteParamParser.parse(getIntent().getExtras(), "searchWord", "");
        if (!TextUtils.isEmpty(word)) {
            keywordView.setText(word);
            search();
        }
    }

    private void search() {
        String keyword = keywordView.getText().toString().trim();
        // Empty or spaces-only keywords are ignored.
        if (!TextUtils.isEmpty(keyword)) {
            resultFragment.search(keyword);
        }
    }
}

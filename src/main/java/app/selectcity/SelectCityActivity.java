/*
 * Loads the opened cities once in initView through CityApi.postUseAbleCity with an empty parameter
 * map, run through DefaultTransformer and bound to the activity's lifecycle. Each response
 * replaces the cities list, sorts it with CityComparator and rebuilds the adapter's names in that
 * same order, so one list position points to the same city in both. A tap writes that city's town
 * id and name into DBUtil and ends the screen with RESULT_OK.
 */
package app.selectcity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.R;
import com.obdatix.common.entity.CityClass;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.net.ApiFactory;
import app.selectcity.build.CityApi;
import city.sort.CityComparator;

/**
 * The city picker (/common/select_city): the opened cities (misc/town/listTownOpened) in spelling
 * order. The tapped city becomes the chosen city, and RESULT_OK goes back to the caller's
 * onActivityResult.
 */
@Route(path = "/common/select_city")
public class SelectCityActivity extends BaseBackActivity {

    /**
     * Backs the adapter row by row: entry i is the city whose name is shown at row i, which the
     * click handler relies on.
     */
    private final List<CityClass> cities = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initView() {
        setTitle("选择城市");
        ListView cityList = findViewById(R.id.lv_city);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            CityClass city = cities.get(position);
            // The town id is stored twice, as the current city and as the manually selected one.
            DBUtil.setCityId(this, city.getTownId());
            DBUtil.setCityName(this, city.getName());
            DBUtil.setManualSelectCityId(this, city.getTownId());
            setResult(RESULT_OK);
            finish();
        });
        ApiFactory.create(CityApi.class).postUseAbleCity(new HashMap<>())
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<CityClass>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<CityClass>> response) {
                        // Clearing first keeps a repeated response from doubling the list.
                        cities.clear();
                        cities.addAll(response.getData());
                        // Sorting happens before the adapter is filled; sorting afterwards would
                        // make rows and cities disagree.
                        Collections.sort(cities, new CityComparator());
                        adapter.clear();
                        for (CityClass city : cities) {
                            adapter.add(city.getName());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

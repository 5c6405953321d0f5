/*
 * Loads one page of coin history for a view. It builds pageNum and pageSize form fields and posts
 * them through PointWithdrawApi.getCoinHistory. The stream passes through DefaultTransformer and
 * the view's lifecycle binding before subscribing. Progress shows when the subscription starts and
 * hides when the stream completes or fails. Non-null data goes to showGoldCoinDetail.
 */
package point.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.point.entity.GoldCoinHistoryResultEntity;

import app.util.log.LogUtils;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;
import point.api.PointWithdrawApi;
import point.contract.PointContract;

import java.util.HashMap;

/****************************************************************************************************
 * 金币记录
 *
 */
public class GoldCoinDetailPresenter extends BasePresenter<PointContract.GoldCoinDetailView> implements PointContract.GoldCoinDetailPresenterContract {

    public GoldCoinDetailPresenter(PointContract.GoldCoinDetailView pView) {
        super(pView);
    }

    @Override
    public void getGoldCoinDetail(int pageSize, int pageNum) {

        // The form map holds only strings, so both ints are converted; pageNum 2 with pageSize 20
        // gives {pageNum=2, pageSize=20}.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNum", String.valueOf(pageNum));
        paramsMap.put("pageSize", String.valueOf(pageSize));

        // The parameter order is pageSize then pageNum, the reverse of how the map is filled, so
        // swapped arguments at a call site request the wrong page without any error.
        ApiFactory.create(PointWithdrawApi.class)
                .getCoinHistory(paramsMap)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    mView.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<GoldCoinHistoryResultEntity>>(mView.getViewActivity()){

                    @Override
                    public void onComplete() {
                        // Progress is hidden on completion; on error the base observer
                        // handles feedback and onError hides progress.
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first; then progress hides and
                        // the message is logged, or a fixed text if the throwable is null.
                        super.onError(e);
                        mView.hideProgress();
                        LogUtils.ui(e != null ? e.getMessage() : "失败");
                    }

                    @Override
                    public void onNext(BaseResponse<GoldCoinHistoryResultEntity> baseResponse) {
                        // Null data still lets the stream complete normally, so progress hides but
                        // the view receives nothing.
                        if(baseResponse.getData() != null){
                            mView.showGoldCoinDetail(baseResponse.getData());
                        }
                    }
                });
    }
    
}

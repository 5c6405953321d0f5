/*
 * Serves the ticket exchange screen through three independent actions. The first redeems a ticket
 * key; the second builds a link by appending the stored token to a given url; the third loads
 * pages of the user's tickets by status. The network calls share the TicketApi created in the
 * constructor, pass through DefaultTransformer and the view's lifecycle binding, and report to
 * ExchangeContract.View2.
 */
package app.task.presenter;

import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.util.ToastUtil;
import app.task.callback.ExchangeContract;
import com.obdatix.customer.task.api.TicketApi;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 兑换加薪券的Presenter
 *
 * 卡密兑换
 * 拼接token到兑吧链接
 */

public class TicketExchangePresenter extends BasePresenter<ExchangeContract.View2> implements ExchangeContract.Presenter {

    /**
     * Created in the constructor and shared by exchangeTicket and getTicketList.
     */
    public TicketApi ticketService;

    public TicketExchangePresenter(ExchangeContract.View2 view) {
        super(view);
        ticketService = ApiFactory.create(TicketApi.class);
    }

    @Override
    public void exchangeTicket(String key) {
        // The key is sent as given under ticketKey.
        Map<String, String> map = new HashMap<>();
        map.put("ticketKey", key);

        ticketService.exchangeTicket(map)
                .compose(new DefaultTransformer<Response<BaseResponse<TicketDetailBean>>, BaseResponse<TicketDetailBean>>(mView.getViewActivity()) {
                    // Answers false whatever the code, message and success flag, overriding the
                    // transformer's own check for this request only.
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean isSuccess) {
                        return false;
                    }
                })
                .compose(mView.<BaseResponse<TicketDetailBean>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<TicketDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TicketDetailBean> baseResponse) {
                        // A null reply gets a generic server-error toast; anything else, whatever
                        // its code, is handed whole to the view to interpret.
                        if (baseResponse == null) {
                            ToastUtil.showShortStr("服务器出错");
                            return;
                        }
                        mView.showExchangeCardResult(baseResponse);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 去兑吧
     */
    @Override
    public void getExchangeTask(String action, String url) {
        // A null or empty url does nothing. The token is joined with "&", so the url is expected
        // to carry a query string already; the action argument does not affect the result.
        if (!TextUtils.isEmpty(url)) {
            //本地拼装Url
            String juUrl = url + "&token=" + DBUtil.getToken(mView.getViewActivity());
            mView.showDuiBa(juUrl);
        }
    }

    /**
     * 兑换卡券的列表
     * @param pageNum  当前页
     * @param pageSize  个数
     * @param status  状态
     */
    @Override
    public void getTicketList(int pageNum, int pageSize, int status) {
        // Status and paging values are sent as strings.
        Map<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(status));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        ticketService.getTicketList(map).compose(new DefaultTransformer<Response<BaseResponse<TicketListBean>>, BaseResponse<TicketListBean>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<TicketListBean>>bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only the first page shows the full loader, while onComplete hides
                        // progress for every page.
                        if (pageNum == 1) {
                            mView.showProgress();
                        }
                    }
                })
                .filter(new Predicate<BaseResponse<TicketListBean>>() {
                    @Override
                    public boolean test(BaseResponse<TicketListBean> baseResponse) throws Exception {
                        // A missing first page still reaches the view, which shows the empty state.
                        if (baseResponse.getData() == null && pageNum == 1) {
                            mView.showTicketList(null);
                        }
                        // Any page other than the first is dropped silently when its data is null,
                        // and map only ever receives non-null data. Example: pageNum 1 with null
                        // data calls showTicketList(null) and is then dropped; pageNum 3 with null
                        // data reaches no view method except hideProgress on completion.
                        return baseResponse.getData() != null;
                    }
                })
                .map(new Function<BaseResponse<TicketListBean>, TicketListBean>() {
                    @Override
                    public TicketListBean apply(BaseResponse<TicketListBean> baseResponse) throws Exception {
                        return baseResponse.getData();
                    }
                })
                .subscribe(new ToastObserver<TicketListBean>(mView.getViewActivity()) {
                    @Override
                    public void onBadNetError(Throwable throwable) {
                        super.onBadNetError(throwable);
                        // The inherited handling runs first, then the view shows its bad-network
                        // state.
                        mView.badNet();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onServerError(Throwable throwable) {
                        super.onServerError(throwable);
                        // The inherited handling runs first, then the view shows its server-error
                        // state.
                        mView.severError();
                    }

                    @Override
                    public void onNext(TicketListBean ticketListBeanBaseResponse) {
                        // Receives the unwrapped page, which the filter guarantees is not null.
                        mView.showTicketList(ticketListBeanBaseResponse);
                    }
                });
    }
}

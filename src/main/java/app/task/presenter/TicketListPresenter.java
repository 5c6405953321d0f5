/*
 * Loads pages of tickets by status for the ticket list screen. A reply with code 4000 passes its
 * data to the view, and any other code shows the server message as a toast. The BaseResponse
 * wrapper is kept so that its code and message can be read.
 */
package app.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.util.ToastUtil;
import app.task.callback.TicketListContract;
import com.obdatix.customer.task.api.TicketApi;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class TicketListPresenter extends BasePresenter<TicketListContract.View2> implements TicketListContract.Presenter {

    /**
     * Created once in the constructor and used by every getTicketList call.
     */
    public TicketApi ticketService;

    public TicketListPresenter(TicketListContract.View2 view) {
        super(view);
        ticketService = ApiFactory.create(TicketApi.class);
    }

    @Override
    public void getTicketList(int pageNum, int pageSize, int status) {
        // Status and paging values are sent as strings. Example: page 1, size 10 and status 0 give
        // "1", "10" and "0".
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
                        // progress after every page.
                        if (pageNum == 1) {
                            mView.showProgress();
                        }
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<TicketListBean>>(mView.getViewActivity()) {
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
                    public void onNext(BaseResponse<TicketListBean> ticketListBeanBaseResponse) {
                        // A null reply shows a generic server-error toast and nothing else.
                        if (ticketListBeanBaseResponse == null) {
                            ToastUtil.showShortStr("服务器错误");
                            return;
                        }
                        // Only code 4000 counts as success, and its data goes to showTicket even
                        // when null; the success flag is not checked.
                        if (ticketListBeanBaseResponse.getCode() == 4000) {
                            mView.showTicket(ticketListBeanBaseResponse.getData());
                        } else {
                            ToastUtil.showShortStr(ticketListBeanBaseResponse.getMsg());
                        }
                    }
                });
    }
}

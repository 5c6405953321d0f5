/*
 * Pairs a view and presenter for ticket exchange: the presenter loads a paged ticket list,
 * exchanges a ticket by id and fetches an exchange task, while the view shows the list, the
 * exchange result or a network or server failure, or opens a URL.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class ExchangeContract {
    public interface View2 extends BaseView<Presenter> {
        void showTicketList(TicketListBean ticketListBean);
        void badNet();
        void severError();
        void showExchangeCardResult(BaseResponse<TicketDetailBean> tBaseResponse);
        void showDuiBa(String url);
    }
    public interface Presenter extends IPresenter {
        void getTicketList(int pageNum, int pageSize, int needMoney);
        void exchangeTicket(String id);
        /**
         * 兑换任务
         */
        void getExchangeTask(String remainTime, String id);
    }
}

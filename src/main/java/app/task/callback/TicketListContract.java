/*
 * Pairs a view and presenter that load a paged, typed ticket list, which the view either shows or
 * answers with a bad-network or server-error state.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.TicketListBean;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class TicketListContract {
    public interface View2 extends BaseView<Presenter> {
        void showTicket(TicketListBean ticketListBean);
        void badNet();
        void severError();
    }
    public interface Presenter extends IPresenter {
        void getTicketList(int pageNum, int pageSize, int type);
    }
}

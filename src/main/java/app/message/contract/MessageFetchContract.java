package app.message.contract;

import com.obdatix.customer.message.entity.MessageBean;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import java.util.List;

/**
 * MVP contract for fetching messages. The presenter loads them by jobId and mouldId, and the view
 * receives either the list or an error code.
 */
public class MessageFetchContract {
    public interface View2 extends BaseView<Presenter>{

        void setMessages(List<MessageBean> beans);

        void showErrorFrag(int errorCode);
        
    }

    public interface Presenter extends IPresenter{
        void getMessages(String jobId, int mouldId);
    }
}

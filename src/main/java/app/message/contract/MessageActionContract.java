package app.message.contract;

import com.obdatix.customer.message.entity.MessageBean;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

import java.util.List;

/**
 * MVP contract for a message screen. The presenter loads messages by mouldId, jobId and mouldType
 * and handles item clicks. The view receives the list, an error code, and red-point clearing for
 * one mould or all of them.
 */
public class MessageActionContract {
    public interface  View2 extends BaseView<Presenter>{
        void setMessages(List<MessageBean> messages);

        void showErrorFrag(int errorCode);

        void clearRedPoint(int mouldId,boolean clearAll);
    }

    public interface Presenter extends IPresenter {
        void getMessage(int mouldId, String jobId, int mouldType);

        void clickItem(boolean isAll, String jobId, int mouldId, int msgId);
    }
}

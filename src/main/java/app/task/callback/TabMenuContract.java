/*
 * Declares a tab menu pair: the presenter fetches tabs with no arguments, and the view builds its
 * menu from the TabResp list or shows a no-network layout.
 */
package app.task.callback;

import com.obdatix.customer.task.entity.TabResp;

import java.util.List;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public interface TabMenuContract {

    interface TabMenuPresenter extends IPresenter {
        void getTab();
    }

    interface TabMenuView extends BaseView<TabMenuPresenter> {
        void initMenu(List<TabResp> tabResponseBeans);
        void showNoNetLayout();
    }
}

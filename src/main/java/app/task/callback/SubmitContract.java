/*
 * Declares a submit pair: the presenter is started with a Bundle and submits a goods id with a
 * data string, and the view shows toasts by text or int, finishes on success, or dismisses
 * progress.
 */
package app.task.callback;

import android.os.Bundle;

import app.util2.mvp.BaseView;
import app.util2.mvp.IPresenter;

public class SubmitContract {
    public interface SubmitPresenter extends IPresenter {
        void submit(long goodsId, String data);

        void start(Bundle bundle);
    }

    public interface SubmitView extends BaseView<SubmitPresenter> {

        void showToast(String msg);

        void showToast(int msg);

        void successFinish();

        void dismissProgressDialog();
    }
}

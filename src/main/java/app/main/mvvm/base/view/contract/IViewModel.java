package app.main.mvvm.base.view.contract;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.obdatix.lib.base.mvvm.BaseViewModel;

/**
 * What a screen offers to helpers that run an apply flow on its behalf: its lifecycle owner,
 * its loading dialog and its view models.
 */
public interface IViewModel {

    LifecycleOwner getCommonViewLifecycleOwner();

    void showLoadingDialog();

    void showLoadingDialog(String msg);

    /**
     * Closes the dialog opened by either showLoadingDialog overload.
     */
    void dismissLoadingDialog();

    <T extends BaseViewModel> T getCommonViewModel(Class<T> c);

    <T extends BaseViewModel> T getCommonViewModel(FragmentActivity a, Class<T> c);
}

package com.obdatix.lib.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.obdatix.common.commonpage.PageFragment;
import com.obdatix.lib.base.PageStepRecorder;
import com.obdatix.lib.base.mvvm.BaseViewModel;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;

import app.main.mvvm.base.view.contract.IViewModel;
import app.util2.LoadingDialog;
import app.util2.permission.PermissionCallback2;
import app.util2.mvp.BasePresenter;
import app.util2.mvp.IPresenter;
import io.reactivex.subjects.BehaviorSubject;

/**
 * MVP fragment: the presenter made by the screen ({@code new XPresenter(this)}) hands itself back
 * through {@link #withPresenter}, which fills the presenter field under each name the screens read
 * ({@code presenter}, {@code mPresenter}, {@code mvpPresenter}). The presenter is torn down with the
 * fragment. Implements every method of {@link app.util2.mvp.BaseView} ({@code bindToLifecycle()}
 * comes from {@link PageFragment}) and of {@link IViewModel}.
 */
public abstract class AbsFragment<T extends IPresenter> extends PageFragment implements IViewModel {

    /**
     * Set only through withPresenter, which fills all three names. onDestroy tears down the
     * presenter in this field.
     */
    public T presenter;
    /** The same presenter, under the name some screens read. */
    public T mPresenter;
    /** The same presenter, under the name some screens read. */
    public T mvpPresenter;

    /** Records the page's load steps (the web fragments call recordStep/report), under both names they read. */
    public PageStepRecorder pageTracker = new PageStepRecorder(getClass().getSimpleName());
    /**
     * The same recorder object as pageTracker. Assigning a new recorder to one name does not
     * change the other.
     */
    public PageStepRecorder traceRecorder = pageTracker;

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound late
     * still sees the current state. Events are sent after super on the way up and before super on
     * the way down. That way bound streams stop before the fragment's own teardown runs.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Created on the first show and reused afterwards. Only its message is changed on later shows.
     */
    public LoadingDialog progressDialog;

    public void withPresenter(T presenter) {
        this.presenter = presenter;
        this.mPresenter = presenter;
        this.mvpPresenter = presenter;
    }

    public Context getViewActivity() {
        return getActivity();
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void showProgress(String msg) {
        showLoadingDialog(msg);
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    @Override
    public void showLoadingDialog(String msg) {
        FragmentActivity activity = getActivity();
        // A finishing or destroyed activity cannot host a new dialog window, so the request is
        // dropped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog.LoadingDialogBuilder().setLoadingMsg(msg).build(activity);
        } else {
            progressDialog.config.setLoadingMsg(msg);
        }
        // Guards against showing an already visible dialog again; a new message still replaces the
        // old one.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The same request as {@code requestRunPermission} (the name some screens call). */
    public void requestRunPermisssion(String[] permissions, PermissionCallback2 callback) {
        requestRunPermission(permissions, callback);
    }

    public <R> LifecycleTransformer<R> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public LifecycleOwner getCommonViewLifecycleOwner() {
        // getViewLifecycleOwner() throws while the fragment has no view, before onCreateView or
        // after onDestroyView. In that case the fragment itself is the owner.
        return getView() != null ? getViewLifecycleOwner() : this;
    }

    /** A view model of this fragment whose loading actions show this fragment's loading dialog. */
    @Override
    public <V extends BaseViewModel> V getCommonViewModel(Class<V> tClass) {
        return observeActions(viewModelOf(this, tClass));
    }

    /** A view model shared by the fragments of the given activity. */
    @Override
    public <V extends BaseViewModel> V getCommonViewModel(FragmentActivity activity, Class<V> tClass) {
        return observeActions(viewModelOf(activity, tClass));
    }

    /**
     * The factory is built on the Application. Asking the same owner for the same class returns
     * the same instance.
     */
    private <V extends BaseViewModel> V viewModelOf(ViewModelStoreOwner owner, Class<V> tClass) {
        return new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory
                .getInstance(requireActivity().getApplication())).get(tClass);
    }

    /**
     * Each call adds one more observer to the model, tied to this fragment's lifecycle.
     */
    private <V extends BaseViewModel> V observeActions(V viewModel) {
        viewModel.getActionLiveData().observe(this, actionEvent -> {
            if (actionEvent == null) {
                return;
            }
            // Action 6 shows the loading dialog with the event's message, and an empty message
            // becomes null. Action 7 dismisses the dialog. Any other action is ignored.
            if (actionEvent.getAction() == 6) {
                showLoadingDialog(TextUtils.isEmpty(actionEvent.getMsg()) ? null : actionEvent.getMsg());
            } else if (actionEvent.getAction() == 7) {
                dismissLoadingDialog();
            }
        });
        return viewModel;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // On the way down the event is sent before super, so subscribers stop before the fragment
        // pauses.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        // Dismissed before the view goes, so the dialog window does not outlive the page's view.
        dismissLoadingDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        // Only a BasePresenter is torn down here. Other IPresenter types are left alone.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}

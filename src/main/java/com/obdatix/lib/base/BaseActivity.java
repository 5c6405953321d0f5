package com.obdatix.lib.base;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.obdatix.common.commonpage.PageActivity;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import app.util2.LoadingDialog;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base screen: the content comes from {@link #getLayoutId()} (0 = none), then {@link #initView()}
 * runs. The title shows in the theme's action bar ({@code setTitle}). Gives the loading dialog and
 * the lifecycle bindings for RxJava streams.
 */
public abstract class BaseActivity extends PageActivity {

    /**
     * A BehaviorSubject replays the latest event to late subscribers, which lets bindToLifecycle
     * choose the matching end event.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    public LoadingDialog progressDialog;

    public abstract int getLayoutId();

    /** Unannotated, so Kotlin screens get a platform type (as with the framework's own method). */
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emitted before the layout and initView, so streams bound in initView already see CREATE.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // 0 means the subclass sets its content itself.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // The action bar is set up before initView, so subclass code sees it configured.
        initActionBar();
        initView();
    }

    /** The plain screen leaves the action bar as the theme gives it; the back screens add the back arrow. */
    protected void initActionBar() {
    }

    /** The action bar's toolbar (the theme's decor toolbar), or null when the theme has none. */
    public Toolbar getToolbar() {
        return findViewById(androidx.appcompat.R.id.action_bar);
    }

    /** Shows or hides the shadow line under the action bar. */
    public void setShowDivider(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The shadow is 4 dp, e.g. 12 px at density 3; 0 removes it.
            actionBar.setElevation(show ? getResources().getDisplayMetrics().density * 4 : 0);
        }
    }

    /** The same as {@link #setShowDivider}. */
    public void setToolbarDividerVisible(boolean visible) {
        setShowDivider(visible);
    }

    /** The same as {@link #setShowDivider}. */
    public void setTitleDividerVisible(boolean visible) {
        setShowDivider(visible);
    }

    /**
     * The id of the text view that shows the title in the action-bar toolbar (the toolbar's own
     * title view, given an id here).
     */
    public int getTitleViewId() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            // The toolbar only creates its title view once its title is non-empty, so a single
            // space forces one to exist on an untitled screen.
            if (TextUtils.isEmpty(toolbar.getTitle())) {
                toolbar.setTitle(TextUtils.isEmpty(getTitle()) ? " " : getTitle());
            }
            // The first TextView child is taken as the title view and keeps any id it already has.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof TextView) {
                    if (child.getId() == View.NO_ID) {
                        child.setId(com.obdatix.common.R.id.base_toolbar_title);
                    }
                    return child.getId();
                }
            }
        }
        // Used when there is no toolbar or no text view in it.
        return com.obdatix.common.R.id.base_toolbar_title;
    }

    /** Colours the status bar (a colour resource). */
    public void setStatusBarColor(int colorRes) {
        // The status-bar colour only takes effect while the window draws the system bar
        // backgrounds.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /** Dark status-bar icons (for a light status bar) or light ones. */
    public void setStatusBarLightMode(boolean lightMode) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light status-bar flag exists from API 23; below that the flags are written back
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Replaces the back arrow's icon. */
    public void setBackIcon(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(resId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String msg) {
        // Showing a dialog on a finishing or destroyed screen fails, so the call is ignored then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // One dialog is reused; a later call only changes its message.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog.LoadingDialogBuilder().setLoadingMsg(msg).build(this);
        } else {
            progressDialog.config.setLoadingMsg(msg);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /** The fragment events a presenter may name, mapped to this activity's nearest event. */
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        // DESTROY_VIEW, DESTROY and DETACH fall through to the activity's DESTROY.
        switch (event) {
            case ATTACH:
            case CREATE:
            case CREATE_VIEW:
                return bindUntilEvent(ActivityEvent.CREATE);
            case START:
                return bindUntilEvent(ActivityEvent.START);
            case RESUME:
                return bindUntilEvent(ActivityEvent.RESUME);
            case PAUSE:
                return bindUntilEvent(ActivityEvent.PAUSE);
            case STOP:
                return bindUntilEvent(ActivityEvent.STOP);
            default:
                return bindUntilEvent(ActivityEvent.DESTROY);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE, STOP and DESTROY are emitted before super, so bound streams end while the screen
        // is still in its earlier state; START and RESUME go after super.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Dismissed before super.onDestroy so the dialog's window is not left behind the destroyed
        // screen.
        dismissLoadingDialog();
        super.onDestroy();
    }
}

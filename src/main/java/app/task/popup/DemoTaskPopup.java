/*
 * Full-screen popup for a trial task that opens a WeChat mini program and tracks whether the user
 * has completed the trial. The constructor fills the views once from the task bean. Pressing open
 * asks the server for the apply state: success marks the button as already tried, while failure or
 * an error launches the mini program with the login token and task id added to its path. When the
 * host screen resumes, onResume asks again; a success sets demoFinished and dismisses the popup.
 * The dismiss listener clears pending requests and passes demoFinished to the registered
 * DismissStateListener.
 */
package app.task.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.qtsrouterapi.route.entity.JumpParamEntity;

import app.task.callback.TaskListContract;
import app.imageloader.ImageLoaderProvider;
import analytics.click.EventTracker;
import app.util.DensityUtil;
import app.util.LoginUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.util.MoneyUtils;
import app.util2.LoadingDialog;
import app.router.ArouterNavigator;
import route.util.JumpHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DemoTaskPopup extends PopupWindow implements View.OnClickListener {

    public Context context;
    public final View contentView;
    public TrackPositionIdEntity trackPosition;
    public TaskListContract.TaskListPresenter taskRepository;
    public ImageView logoView;
    public TextView titleView;
    public TextView infoView;
    public TextView priceView;
    public Button openButton;
    public ImageView closeView;
    public TextView conditionView;
    /**
     * Set to true only by a successful onResume check; it is read on every dismiss and passed to
     * dismissListener.
     */
    public boolean demoFinished;
    /**
     * Shared by the open-button request and the onResume request; the dismiss listener clears it
     * so no callback touches the views after the popup closes.
     */
    public CompositeDisposable disposables;
    public LoadingDialog loadingDialog;
    public CloseListener closeListener;
    public DismissStateListener dismissListener;
    public TaskDetailSecBean taskDetail;

    public DemoTaskPopup(Context context, TaskDetailSecBean taskDetail, TaskListContract.TaskListPresenter taskRepository) {
        super(context);
        this.context = context;
        this.taskRepository = taskRepository;
        this.taskDetail = taskDetail;
        // Fixed position ids used only for the open-button click statistic.
        this.trackPosition = new TrackPositionIdEntity(1120L, 1001L);
        disposables = new CompositeDisposable();

        contentView = LayoutInflater.from(context).inflate(R.layout.task_pop_task_demo, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Paired with outside-touchable below, so a tap outside the content can dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        // 设置外部可以触摸
        setOutsideTouchable(true);

        closeView = contentView.findViewById(R.id.iv_close);
        openButton = contentView.findViewById(R.id.bt_open);
        conditionView = contentView.findViewById(R.id.condition);
        logoView = contentView.findViewById(R.id.demo_logo);
        titleView = contentView.findViewById(R.id.demo_title);
        infoView = contentView.findViewById(R.id.demo_content);
        priceView = contentView.findViewById(R.id.demo_price);

        closeView.setOnClickListener(this);
        openButton.setOnClickListener(this);

        // The logo gets rounded corners of 8dp converted to pixels for this context.
        ImageLoaderProvider.getLoader().displayRoundCornersImage(logoView, taskDetail.logoUrl, DensityUtil.dp2px(context, 8), 0);
        titleView.setText(taskDetail.appletName);
        infoView.setText(taskDetail.appletDesc);

        // payType 1 shows the score with its own unit in the accent colour; any other pay type
        // shows price in 元 in orange.
        if (this.taskDetail.payType == 1) {
            String priceStr = MoneyUtils.getPrice(this.taskDetail.score, "青豆");
            priceView.setText(priceStr);
            priceView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            priceView.setTextColor(context.getResources().getColor(R.color.c_ff8000));
            priceView.setText(MoneyUtils.getPrice(this.taskDetail.price, "元"));
        }
        SpannableString ssb;
        // A playTime of 0 means no minimum, and a fixed text is shown instead of the formatted
        // string resource.
        if (this.taskDetail.playTime == 0) {
            ssb = new SpannableString("2.试玩任意时间");
        } else {
            ssb = new SpannableString(context.getString(R.string.effective_des, this.taskDetail.playTime));
            // Colours only the digits of playTime, on the assumption that the formatted string
            // places them from char 4; for playTime 30 the span covers chars 4 to 6.
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c_ff8000)), 4, 4 + Integer.toString(this.taskDetail.playTime).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        conditionView.setText(ssb);

        // 弹窗消失时取消请求并回传试玩状态
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // clear() cancels in-flight requests but leaves the container usable, so a popup
                // shown again can still add new requests.
                if (disposables != null) {
                    disposables.clear();
                }

                if (dismissListener != null) {
                    dismissListener.onDismissDemoTaskState(demoFinished);
                }
            }
        });
    }

    private Observable<BaseResponse> requestApplyState(long taskBaseId) {
        // The request runs on the IO scheduler and delivers on the main thread, so the subscribers
        // can update views and dialogs directly.
        return this.taskRepository.getWeChatDemoApplyState(taskBaseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 打开小程序
     */
    private void openMiniProgram(View v) {
        //未安装微信，提示安装
        if (!AppUtil.isWeChatAppInstalled(v.getContext())) {
            // With WeChat missing, only a toast is shown and demoFinished is left as it was.
            ToastUtil.showShortStr("请先安装微信哦~");
        } else {
            // Without midApplet there is nothing to jump to, so the method stops after the toast.
            if (taskDetail.midApplet == null) {
                ToastUtil.showShortStr("数据异常");
                return;
            }
            Gson gson = new Gson();
            // midApplet.param holds a JSON array of key/value entries; it is parsed so the path
            // entry can be changed.
            List<JumpParamEntity> dataList = gson.fromJson(taskDetail.midApplet.param, new TypeToken<List<JumpParamEntity>>() {
            }.getType());
            for (JumpParamEntity jumpParamEntity : dataList) {
                if ("path".equals(jumpParamEntity.key)) {
                    // Appends the user token and task id as query parameters to the path entry,
                    // e.g. path "p/a" becomes "p/a?token=T&taskId=42".
                    jumpParamEntity.value = jumpParamEntity.value + "?token=" + DBUtil.getToken(v.getContext()) + "&taskId=" + taskDetail.taskBaseId;
                }
            }
            // The edited list is serialised back into the bean, so JumpHelper reads the path with
            // the added parameters.
            taskDetail.midApplet.param = gson.toJson(dataList);
            JumpHelper.jump(v.getContext(), taskDetail.midApplet);
            // Opening the mini program resets the state to unfinished; only a later onResume check
            // can set it to true.
            this.demoFinished = false;
        }
    }

    /**
     * Builds the loading dialog on first use and reuses that instance on later requests.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder().build(context);
        }
        loadingDialog.show();
    }

    /**
     * Dismisses only when the context is an Activity that is neither finishing nor destroyed, so
     * the dialog is never closed on a dead window; for any other kind of context it stays up.
     */
    public void dismissLoadingDialog() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        // The close icon dismisses first (which fires the dismiss listener) and then notifies
        // closeListener.
        if (v.getId() == R.id.iv_close) {
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else if (v.getId() == R.id.bt_open) {
            //打开按钮的点击统计
            TrackHelper.statisticADEventActionC(trackPosition, 1L, taskDetail.taskBaseId);
            //如果未登录，进入登录页面
            if (LoginUtil.isLogout(v.getContext())) {
                // A logged-out user is sent to the login route and no apply-state request is made.
                ToastUtil.showShortStr(R.string.should_login);
                ArouterNavigator.newInstance("/login/login").navigation(v.getContext());
                return;
            }
            // Loading is shown on subscribe and hidden on completion of the request.
            disposables.add(requestApplyState(taskDetail.taskBaseId)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoadingDialog();
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            dismissLoadingDialog();
                        }
                    })
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse baseResponse) throws Exception {
                            // A successful response means the trial was already applied for, so
                            // the button is disabled and relabelled instead of opening the mini
                            // program.
                            if (baseResponse.getSuccess()) {
                                openButton.setEnabled(false);
                                openButton.setText("已经试玩");
                            } else {
                                // Any unsuccessful response falls back to launching the mini
                                // program.
                                openMiniProgram(v);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // doOnComplete does not run on error, so this path hides the loading
                            // dialog itself after launching the mini program.
                            openMiniProgram(v);
                            dismissLoadingDialog();
                        }
                    }));
        }
    }


    /**
     * The host must call this from its own resume callback; it runs only while the popup is
     * showing, a task is set and the user is logged in.
     */
    public void onResume() {
        if (isShowing() && taskDetail != null && !LoginUtil.isLogout(context)) {
            disposables.add(requestApplyState(taskDetail.taskBaseId)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoadingDialog();
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            dismissLoadingDialog();
                        }
                    })
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse baseResponse) throws Exception {
                            // Hides the loading dialog as soon as the response arrives instead of
                            // waiting for completion.
                            dismissLoadingDialog();
                            if (baseResponse.getSuccess()) {
                                //试玩完成
                                demoFinished = true;
                                // demoFinished is set before dismiss(), so the dismiss listener
                                // reports true for a finished trial.
                                ToastUtil.showShortStr("试玩完成");
                                dismiss();
                            } else {
                                demoFinished = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error demoFinished keeps its previous value and the popup stays
                            // open.
                            dismissLoadingDialog();
                        }
                    }));
        }
    }


    /**
     * Called from the close-icon path only, after the popup has been dismissed.
     */
    public void setDemoCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Called on every dismiss, whatever closed the popup, with the current demoFinished value.
     */
    public void setDemoTaskStateListener(DismissStateListener dismissStateListener) {
        this.dismissListener = dismissStateListener;
    }

    /**
     * Replaces the bean used by later requests and jumps; views filled in the constructor keep
     * showing the old data.
     */
    public void setTaskDetailSecBean(TaskDetailSecBean taskDetailSecBean) {
        taskDetail = taskDetailSecBean;
    }

    public interface CloseListener {
        void onClose();
    }

    public interface DismissStateListener {
        void onDismissDemoTaskState(boolean isFinished);
    }
}

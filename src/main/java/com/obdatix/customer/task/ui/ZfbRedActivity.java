/*
 * Runs a task screen that loads a ZfbRedBean from the presenter and shows its guide steps as an
 * image list. initView sends logged-out users to login and stops. Otherwise it builds the
 * presenter from the intent extras and calls task(), whose result arrives in onGetZfbRed and fills
 * redBean. A button tap copies zfbRedBagWord and launches the app with package
 * com.eg.android.AlipayGphone, falling back to openZfbUrl in the in-app web page. A successful
 * launch reports the task finished, and onTaskFinished then blocks further taps and changes the
 * button text a second later.
 */
package com.obdatix.customer.task.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.NoScrollListView;
import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.PhotoBean;
import com.obdatix.customer.task.entity.TaskStepBean;
import com.obdatix.customer.task.entity.ZfbRedBean;
import com.obdatix.customer.task.entity.ZfbRedImageBean;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.util.KeyboardUtil;
import app.util.LoginUtil;
import app.util.log.LogUtils;
import app.core.common.route.jump.WebRouter;
import task.adapter.TaskStepAdapter;
import task.adapter.TaskStepCallback;
import app.task.callback.TaskFinishContract;
import app.task.presenter.TaskFinishPresenter;
import image.viewer.ImageViewer;
import app.router.ArouterNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付宝领取红包
 */
@Route(path = "/task/ali_redpacket")
public class ZfbRedActivity extends AbsBackActivity<TaskFinishContract.Presenter>
        implements TaskFinishContract.View2 {

    public NoScrollListView stepList;
    public ZfbRedBean redBean;
    public static final String TAG = "ZfbRedActivity";
    public TextView redPacketView;
    /**
     * Set by onTaskFinished; once true, button taps do nothing.
     */
    public boolean isTaskFinish = false;
    public Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.task_activity_ali_red_packet;
    }

    @Override
    public void initView() {
        // Logged-out users go to login, and this screen closes before any view or presenter is set
        // up.
        if (LoginUtil.isLogout(this)) {
            ArouterNavigator.newInstance("/login/login").navigation(this);
            finish();
            return;
        }
        stepList = findViewById(R.id.taskStepList);
        setTitle("支付宝领取红包");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        redPacketView = findViewById(R.id.tvGetRedPacket);
        redPacketView.setOnClickListener(view -> {
            // Taps before onGetZfbRed has delivered data, or after the task finished, are ignored.
            if (!isTaskFinish && redBean != null) {
                openAlipay(redBean);
            }
        });

        new TaskFinishPresenter(this, getIntent().getExtras());
        presenter.task();
    }

    private void openAlipay(ZfbRedBean redBean) {
        // When this check fails, openZfbUrl opens in the web page and the task is not reported
        // finished.
        if (AppUtil.checkAliPayInstalled(this)) {
            KeyboardUtil.copyToCutBoard(this, redBean.zfbRedBagWord);
            PackageManager packageManager = getApplicationContext().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
            // presenter.taskFinish runs only if startActivity returns without throwing; any
            // exception falls back to the web page.
            try {
                startActivity(intent);
                presenter.taskFinish();
            } catch (Exception e) {
                LogUtils.e(TAG, "Start alipay error");
                WebRouter.routeToBaseWebActivity(this, redBean.openZfbUrl);
            }
        } else {
            WebRouter.routeToBaseWebActivity(this, redBean.openZfbUrl);
        }
    }

    @Override
    public void onTaskFinished() {
        // isTaskFinish takes effect at once, while the text changes only after 1000 ms.
        handler.postDelayed(() -> redPacketView.setText("领取青豆"), 1000);
        isTaskFinish = true;
    }

    @Override
    public void onGetZfbRed(ZfbRedBean redBean) {
        // Stored first so the button works even when there are no guide steps.
        this.redBean = redBean;
        List<TaskStepBean> taskStepBeans = new ArrayList<>();
        List<ZfbRedImageBean> imgs = redBean.zfbGuideList;
        // Without a guide list no adapter is set, and the step list stays empty.
        if (imgs != null) {
            for (ZfbRedImageBean imageBean : imgs) {
                TaskStepBean stepBean = new TaskStepBean();
                List<PhotoBean> tempImgs = new ArrayList<>();
                for (String img : imageBean.imgList) {
                    PhotoBean photoBean = new PhotoBean();
                    // Each URL fills all three image fields.
                    photoBean.bigImage = img;
                    photoBean.imageMax = img;
                    photoBean.imageMin = img;
                    tempImgs.add(photoBean);
                }
                stepBean.imgList = tempImgs;
                stepBean.title = imageBean.title;
                taskStepBeans.add(stepBean);
            }
            TaskStepAdapter adapter = new TaskStepAdapter(this, taskStepBeans, new TaskStepCallback() {
                @Override
                public void showTaskImageCallback(int index, String imageUrl) {
                    // The viewer opens only the tapped image, at index 0, with saving hidden.
                    List<String> images = new ArrayList<>();
                    images.add(imageUrl);
                    ImageViewer.Companion.with(ZfbRedActivity.this).images(images).index(0).isShowSave(false).show();
                }

                @Override
                public void onLongClickCopyStepTitle(View view, String title) {
                }
            });
            stepList.setAdapter(adapter);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(0);
        }
    }
}

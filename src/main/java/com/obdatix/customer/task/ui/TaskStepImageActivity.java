/*
 * Shows a swipeable full-screen gallery of task step images passed in the launching intent, with a
 * step label, detail text and "n/total" counter that follow the selected page. initView checks the
 * extras and binds views, then initPages builds one page view per image, hands the list to
 * ImagePagerAdapter and wires page changes to the labels. Tapping an image slides the top and
 * bottom bars in or out through toggleBars and slideBar. Long-pressing opens a shared PopupWindow
 * that dims the window and offers QR decoding through DecodeQrcodeTask or saving through
 * ImageSaver. The popup, its buttons and the alpha animator are created once and reused, with the
 * button actions rebound to the pressed image on every long press.
 */
package com.obdatix.customer.task.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.photoview.PhotoView;
import app.util.DensityUtil;
import app.util.ImageSaver;
import com.obdatix.common.util.ImageUrlUtil;
import app.util.ListUtil;
import app.util.ToastUtil;
import com.obdatix.common.util.entity.InterpolatorWithAnim;
import com.obdatix.common.view.MaxHeightScrollView;
import com.obdatix.customer.task.R;
import app.task.callback.TaskCallbacks;
import com.obdatix.customer.task.entity.TaskStepImageBean;
import app.task.util.QrCodeUtil;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.obdatix.mobile.qtsui.image.component.QtsViewPager;
import analytics.click.EventTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Expects the extras stepImageList (an ArrayList of TaskStepImageBean), position and index, and
 * finishes with a toast when the bundle or the list is missing.
 */
@Route(path = "/task/stepimage")
public class TaskStepImageActivity extends AbsActivity<TaskCallbacks.TaskEvent> implements TaskCallbacks.TaskListener {

    private Context context;
    private QtsViewPager viewPager;
    /**
     * Holds one view per entry of stepImageList in the same order, and is the same list object the
     * pager adapter reads.
     */
    private List<View> pageViews = new ArrayList<>();
    private RelativeLayout titleLayout;
    private LinearLayout bottomLayout;
    private ArrayList<TaskStepImageBean> stepImageList;
    /**
     * The step number shown before any swipe; after a swipe the label comes from the selected bean
     * instead.
     */
    private int position;
    /**
     * Page to open first; it also picks the initial detail text and counter.
     */
    private int index;
    private TextView stepTitleTv;
    private TextView stepDetailTv;
    private TextView indexTv;
    private InterpolatorWithAnim alphaAnimator;
    /**
     * Created on the first long press and reused afterwards; onDestroy dismisses it if it is still
     * showing.
     */
    private PopupWindow popupWindow;
    private TextView qrCodeTv;
    private TextView saveTv;
    private TextView cancelTv;
    private MaxHeightScrollView detailScrollView;
    /**
     * Cached bar heights used as slide distances; zero until the first toggleBars call after
     * layout.
     */
    private float titleHeight;
    private float bottomHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_step_image;
    }

    @Override
    public void initView() {
        context = this;
        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            showToast(getString(R.string.extras_error));
            finish();
            return;
        }

        stepImageList = (ArrayList<TaskStepImageBean>) bundle.getSerializable("stepImageList");

        // Both default to 0 when absent, which opens the first page with the first step label.
        position = bundle.getInt("position", 0);
        index = bundle.getInt("index", 0);

        if (ListUtil.isEmpty(stepImageList)) {
            showToast(getString(R.string.extras_error));
            finish();
            return;
        }

        viewPager = findViewById(R.id.task_step_img_vp);
        stepTitleTv = findViewById(R.id.step_title_tv);
        stepDetailTv = findViewById(R.id.step_detail_tv);
        indexTv = findViewById(R.id.m_task_image_preview_index_tv);
        titleLayout = findViewById(R.id.rlTitle);
        bottomLayout = findViewById(R.id.llBottomDetail);
        detailScrollView = findViewById(R.id.slvMaxHeight);
        // Caps the detail area at 144dp, so long step details scroll inside that height.
        detailScrollView.setMaxHeight(DensityUtil.dp2px(this, 144));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                TaskStepImageActivity.this.finish();
            }
        });

        initPages();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the popup window is not left attached once the
        // activity's window goes away.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }


    public class ImagePagerAdapter extends PagerAdapter {

        private List<View> views;

        /**
         * Keeps a reference to the caller's list rather than a copy, so the pages are whatever
         * pageViews holds when the pager asks.
         */
        public ImagePagerAdapter(List<View> pageViews) {
            this.views = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the prebuilt view; views are never recreated, so instantiateItem can
            // add the same object back later.
            container.removeView(views.get(position % views.size()));
        }


        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which is what the identity test in
            // isViewFromObject expects.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


    private void initPages() {

        for (int i = 0; i < stepImageList.size(); i++) {

            // Inflated without a parent because the pager attaches it later in instantiateItem.
            final View itemView = LayoutInflater.from(context).inflate(R.layout.task_step_process_img_view, null);
            PhotoView photoView = itemView.findViewById(R.id.task_step_img);
            final ProgressBar progressBar = itemView.findViewById(R.id.task_step_progressbar);

            String imageUrl = stepImageList.get(i).imageUrl;
            imageUrl = ImageUrlUtil.dealScaleImgUrl(imageUrl);

            // The "http" prefix check also accepts https URLs; anything else gets the default
            // placeholder page.
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {

                final Uri uri = Uri.parse(imageUrl);
                final String finalUri = imageUrl;
                // DiskCacheStrategy.ALL keeps the downloaded data on disk. DecodeQrcodeTask later
                // asks ImageSaver.getCachedImageOnDisk for a file for this same URI.
                Glide.with(context).load(uri).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                itemView.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                itemView.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).
                        apply(new RequestOptions().error(R.drawable.pictures_no).diskCacheStrategy(DiskCacheStrategy.ALL)).into(photoView);

                photoView.setOnClickListener(view -> toggleBars());

                //如果是长安，走这个逻辑
                photoView.setOnLongClickListener(v -> {
                    String save = finalUri;
                    if (save.contains("?")) {
                        save = save.substring(0, save.indexOf("?"));
                    }
                    save = save.substring(save.lastIndexOf('/') + 1);
                    String temp = save;
                    if (TextUtils.isEmpty(temp)) {
                        save = "qts_save_" + System.currentTimeMillis() + ".jpg";
                    }

                    showSavePopup(uri, save, context);
                    return true;
                });
                // Each branch adds exactly one view, so page i always shows stepImageList entry i.
                pageViews.add(itemView);

            } else {
                // The placeholder page has no tap or long-press handlers, so the bars cannot be
                // toggled from it.
                View itemDefaultView = LayoutInflater.from(context).inflate(R.layout.task_step_defaut_img_view, null);
                pageViews.add(itemDefaultView);
            }
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // index must lie within the list, because stepImageList.get(index) below throws for an
        // out-of-range value.
        viewPager.setCurrentItem(index);
        setStepTitle(position);

        // The page listener is added only after setCurrentItem, so the first page's detail and
        // counter are set here by hand; index 0 of 5 images shows "1/5".
        stepDetailTv.setText(stepImageList.get(index).stepDetail);
        indexTv.setText((index + 1) + "/" + stepImageList.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // After a swipe the bean's stepTitle is used as the step number passed to
                // setStepTitle, not the position extra.
                setStepTitle(stepImageList.get(position).stepTitle);
                stepDetailTv.setText(stepImageList.get(position).stepDetail);
                indexTv.setText((position + 1) + "/" + stepImageList.size());
            }
        });
    }

    /**
     * 下拉框使窗口变暗
     */
    private void animateWindowAlphaOut() {
        // One animator is shared by fade-out and fade-in; each call resets its range and feeds
        // every progress value to setWindowAlpha.
        if (alphaAnimator == null) {
            alphaAnimator = new InterpolatorWithAnim();
        }
        // Dims from full opacity to half while the popup opens; animateWindowAlphaIn runs the
        // reverse range on dismiss.
        alphaAnimator.setValueAnimator(1f, 0.5f, 300);
        alphaAnimator.addUpdateListener(new InterpolatorWithAnim.UpdateListener() {
            @Override
            public void progress(float progress) {
                setWindowAlpha(progress);
            }
        });
        alphaAnimator.startAnimator();
    }

    /**
     * 显示窗口变亮
     */
    private void animateWindowAlphaIn() {
        if (alphaAnimator == null) {
            alphaAnimator = new InterpolatorWithAnim();
        }
        alphaAnimator.setValueAnimator(0.5f, 1f, 300);
        alphaAnimator.addUpdateListener(new InterpolatorWithAnim.UpdateListener() {

            @Override
            public void progress(float progress) {
                setWindowAlpha(progress);
            }
        });
        alphaAnimator.startAnimator();
    }

    private void setWindowAlpha(float progress) {
        // The attributes must be written back with setAttributes for the window manager to apply
        // the new alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = progress;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void showSavePopup(Uri uri, String name, Context context) {

        // Built once: a full-screen popup reusing a generic four-row layout, with the second row
        // hidden and the others relabelled for QR, save and cancel.
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.notice_company_pop, null);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Being focusable lets the back key dismiss it, which also fires the dismiss listener.
            popupWindow.setFocusable(true);

            qrCodeTv = view.findViewById(R.id.first);
            qrCodeTv.setText("识别图中二维码");

            TextView second = view.findViewById(R.id.sec);
            second.setVisibility(View.GONE);

            saveTv = view.findViewById(R.id.thrid);
            saveTv.setText("保存图片");

            cancelTv = view.findViewById(R.id.foure);

            popupWindow.setAnimationStyle(R.style.popupWindowAnimationToDown);
            // Every way of closing the popup restores window brightness through this listener, not
            // only the cancel button.
            popupWindow.setOnDismissListener(this::animateWindowAlphaIn);
        }

        // The click handlers are rebound on every call so they capture the uri and name of the
        // image just long-pressed, not the first one.
        qrCodeTv.setOnClickListener(view -> {
            popupWindow.dismiss();
            new DecodeQrcodeTask().execute(uri.toString());
        });

        saveTv.setOnClickListener(view -> {
            popupWindow.dismiss();
            ImageSaver.savePicture(uri, name, context);
        });

        cancelTv.setOnClickListener(view -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });

        // Skips showing on an activity that is finishing or destroyed; the listeners are still
        // rebound first.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Dims only when the popup becomes visible, so a repeated long press while it is open does
        // not restart the fade.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(qrCodeTv, Gravity.BOTTOM, 0, 0);
            animateWindowAlphaOut();
        }
    }

    /**
     * Runs the QR decode off the main thread. onPreExecute shows a loading dialog, doInBackground
     * decodes the cached image file, and onPostExecute dismisses the dialog and acts on the text.
     */
    public class DecodeQrcodeTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String[] params) {
            // Stays empty when no URI is given or no cached file is found, and onPostExecute
            // treats that as a failed decode.
            String result = "";
            if (params[0] != null) {
                File file = ImageSaver.getCachedImageOnDisk(TaskStepImageActivity.this, Uri.parse(params[0]));
                if (file != null) {
                    result = QrCodeUtil.syncDecodeQRCode(file.getAbsolutePath());
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissLoadingDialog();
            String text = "请保存图片到本地再使用微信进行扫码";
            // Only decoded text starting with "http" is shown and opened; other text, including an
            // empty result, gets the fallback hint.
            if (!TextUtils.isEmpty(result) && result.startsWith("http")) {
                showToast(result);
                Uri uri = Uri.parse(result);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // startActivity throws when no app handles the URI; the fallback hint is shown
                // instead.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    showToast(text);
                }
                return;
            }
            showToast(text);
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog("正在识别二维码");
            super.onPreExecute();
        }
    }

    public interface QrcodeDecodeListener {
        void onQrcodeDecode(String text);
    }

    /**
     * Maps 0 to 8 onto the Chinese numerals one to nine, so 2 gives "步骤三". Any other value leaves
     * step empty and the label reads just "步骤".
     */
    private void setStepTitle(int position) {
        String step = "";
        switch (position) {
            case 0:
                step = "一";
                break;
            case 1:
                step = "二";
                break;
            case 2:
                step = "三";
                break;
            case 3:
                step = "四";
                break;
            case 4:
                step = "五";
                break;
            case 5:
                step = "六";
                break;
            case 6:
                step = "七";
                break;
            case 7:
                step = "八";
                break;
            case 8:
                step = "九";
                break;
        }
        stepTitleTv.setText("步骤" + step);
    }



    /**
     * Slides a bar to its resting place and fades it in, or moves it by distance and fades it out,
     * over 300ms with deceleration.
     */
    private void slideBar(final View view, final boolean show, float distance) {
        if (view == null) {
            return;
        }
        // Must be visible before animating in, or a bar hidden as GONE would animate unseen.
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        ViewPropertyAnimator animator = view.animate();
        animator.translationY(show ? 0 : distance)
                .alpha(show ? 1 : 0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Set to GONE only after the hide animation ends, so toggleBars'
                        // visibility check flips only once the bar is fully out.
                        if (!show) {
                            view.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void toggleBars() {
        // Heights read 0 before layout, so they are read again on each tap until a positive value
        // is cached.
        if(titleHeight <= 0){
            titleHeight = titleLayout.getHeight();
        }
        if(bottomHeight <= 0){
            bottomHeight = bottomLayout.getHeight();
        }
        // GONE title means the bars are hidden, so both are shown; otherwise both are hidden.
        boolean beVisible = titleLayout.getVisibility() == View.GONE;
        // Negative distance moves the title up out of view, and positive distance moves the bottom
        // bar down.
        slideBar(titleLayout, beVisible,-titleHeight);
        slideBar(bottomLayout, beVisible, bottomHeight);
    }

}

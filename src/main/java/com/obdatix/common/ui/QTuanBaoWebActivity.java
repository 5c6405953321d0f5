/*
 * Web page activity at route "/common/qtuanbao" that lays a floating skip image over its pages.
 * After each page load, the web client updates the title and asks the presenter for a skip result
 * for that URL. The presenter answers through showSkipButton, which shows or hides the button, and
 * a click opens the entity's target URL in a new page of this kind. The presenter field is
 * assigned only in withPresenter, so it must be set before the first page finishes loading.
 */
package com.obdatix.common.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.R;
import com.obdatix.common.entity.WebEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import app.pay.presenter.SkipButtonPresenter;
import app.util.StringUtil;
import com.app.common.util.support.UserAgentConfig;
import app.web.jsbridge.CustomWebViewClient;
import app.main.common.route.jump.WebJumpRouter;
import app.imageloader.ImageLoaderProvider;
import analytics.click.EventTracker;
import app.main.common.skip.contract.SkipContract;
import app.main.common.skip.contract.SkipView;

@Route(path = "/common/qtuanbao")
public class QTuanBaoWebActivity extends BaseWebActivity<SkipContract> implements SkipView {

    public SkipContract presenter;
    public ImageView skipButton;
    public SkipClickListener skipListener;

    @Override
    public void initView() {
        super.initView();
        skipButton = (ImageView) findViewById(R.id.iv_float_skip);
        new SkipButtonPresenter(this);
        // The client's instance initializer registers this activity as its listener before the
        // client is installed on the web view.
        webView.setWebViewClient(new CustomWebViewClient(webView, this) {
            { setListener(QTuanBaoWebActivity.this); }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!StringUtil.isEmpty(webView.getTitle()))  {
                    setTitle(webView.getTitle());
                }
                presenter.getSkipResult(url);
                super.onPageFinished(view, url);
            }

        });
    }

    @Override
    public String getUserAgentSuffix() {
        return UserAgentConfig.suffix;
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void showProgress(String msg) {
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void withPresenter(SkipContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return null;
    }

    @Override
    public Context getViewActivity() {
        return this;
    }

    @Override
    public void showSkipButton(final WebEntity entity, final String pageUrl) {
        if (entity == null) {
            return;
        }
        // Results for a URL the web view has since left are ignored; pageUrl must be non-null
        // here.
        if (pageUrl.equals(webView.getUrl())) {
            if (entity.isShowed()) {
                skipButton.setVisibility(View.VISIBLE);
                ImageLoaderProvider.getLoader().displayImage(skipButton, entity.getBackGroundUrl());
                // One listener is created and then only handed the newest entity, so a click uses
                // the latest result.
                if (skipListener == null) {
                    skipListener = new SkipClickListener(entity);
                } else {
                    skipListener.setEntity(entity);
                }
                skipButton.setOnClickListener(skipListener);
            } else {
                skipButton.setVisibility(View.GONE);

            }
        }
    }

    public class SkipClickListener implements View.OnClickListener {
        public WebEntity entity;

        public SkipClickListener(WebEntity entity) {
            this.entity = entity;
        }

        public void setEntity(WebEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {

            EventTracker.onClick(v);
            // Opens another page of this kind for the entity's target URL through WebJumpRouter.
            WebJumpRouter.routeToQTuanBaoWebActivity(QTuanBaoWebActivity.this, entity.getTargetUrl());
        }
    }

}

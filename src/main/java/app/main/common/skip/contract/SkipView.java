package app.main.common.skip.contract;

import com.obdatix.common.entity.WebEntity;

import app.util2.mvp.BaseView;

/**
 * A web page that shows the skip button the server gives for its url.
 */
public interface SkipView extends BaseView<SkipContract> {
    /**
     * pageUrl is the url the button was asked for.
     */
    void showSkipButton(WebEntity entity, String pageUrl);
}

package app.main.common.skip.contract;

import app.util2.mvp.IPresenter;

/**
 * Presenter of a web page with a floating skip button: asks for the button of each loaded url.
 */
public interface SkipContract extends IPresenter {
    /**
     * Called once per loaded url; the answer comes back through showSkipButton.
     */
    void getSkipResult(String url);
}

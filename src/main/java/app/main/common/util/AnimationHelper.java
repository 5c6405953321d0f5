package app.main.common.util;

import android.view.animation.TranslateAnimation;

import app.core.common.util.AnimationUtil;

/**
 * The login animations under the name the one-click login page uses.
 */
public class AnimationHelper {

    /**
     * Delegates to AnimationUtil; change the animation there, not here.
     */
    public static TranslateAnimation loginTranslateAnimation() {
        return AnimationUtil.loginTranslateAnimation();
    }
}

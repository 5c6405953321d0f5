package app.core.common.util;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations of the login screens.
 */
public class AnimationUtil {

    /** A short side-to-side shake, used on the privacy row when the box is not ticked. */
    public static TranslateAnimation loginTranslateAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 20, 0, 0);
        // CycleInterpolator(3) swings the 20-pixel offset back and forth three times within the
        // 500 ms.
        animation.setInterpolator(new CycleInterpolator(3));
        animation.setDuration(500);
        return animation;
    }
}

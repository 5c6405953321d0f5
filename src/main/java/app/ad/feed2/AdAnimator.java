/*
 * Wraps a platform ValueAnimator so callers set a range, duration, interpolator and two callbacks,
 * then call startAnimator. The start value, end value, duration and interpolator are kept in
 * fields and only read when startAnimator builds a fresh animator. Each animation frame hands the
 * current float value to the progress listener. When the animation finishes, the end listener gets
 * the platform Animator.
 */
package app.ad.feed2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AdAnimator {
   public Interpolator interpolator = new LinearInterpolator();
   public long duration =1000;

   public AdAnimator.ProgressListener progressListener;
   public AdAnimator.EndListener endListener;

   /**
    * Replaced by a new instance on every startAnimator call.
    */
   public ValueAnimator animator;
   /**
    * The default range 0 to 1 lets a caller use the progress value directly as a fraction.
    */
   public float startValue = 0f;
   public float endValue = 1f;

   public void addEndListner(AdAnimator.EndListener endListener){
      this.endListener = endListener;
   }

   public void addUpdateListener(AdAnimator.ProgressListener progressListener) {
      this.progressListener = progressListener;
   }

   public void setDuration(int duration) {
      this.duration = duration;
   }

   public void setInterpolator(Interpolator interpolator) {
      this.interpolator = interpolator;
   }

   /**
    * These values take effect only on the next startAnimator call, not on one already running.
    */
   public void setValueAnimator(float startValue, float endValue, long duration) {
      this.startValue = startValue;
      this.endValue = endValue;
      this.duration = duration;
   }

   /**
    * The listener fields are read inside the callbacks on each frame, not copied here, so a
    * listener set or cleared after starting still applies.
    */
   public void startAnimator() {
      if (animator != null) {
         animator = null;
      }
      animator = ValueAnimator.ofFloat(startValue, endValue);
      animator.setDuration(duration);
      animator.setInterpolator(interpolator);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            if (progressListener == null) {
               return;
            }
            // The cast holds because ofFloat animates Float values.
            float progress = (float) animation.getAnimatedValue();
            progressListener.progress(progress);
         }
      });
      animator.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animation) {

         }

         @Override
         public void onAnimationEnd(Animator animation) {
            // The platform also calls onAnimationEnd after a cancel, so this listener runs in that
            // case too.
            if (endListener == null) {
               return;
            }
            endListener.endUpdate(animation);
         }

         @Override
         public void onAnimationCancel(Animator animation) {

         }

         @Override
         public void onAnimationRepeat(Animator animation) {

         }
      });
      animator.start();
   }

   public interface ProgressListener {
      void progress(float progress);
   }

   public interface EndListener {
      void endUpdate(Animator animator);
   }
}

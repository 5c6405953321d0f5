/*
 * Shows the popups used around job sign-up and fades in a tinted popup background. showPopwindow
 * opens a popup below an anchor view; on newer API levels it first sizes the popup to fill the
 * space under the anchor. When the context is an Activity, it then runs a 600 ms AdAnimator whose
 * progress blends the content background between two color resources. The sign-up dialogs inflate
 * their layouts into a full-screen popup. They post the show call to the parent view, wire a close
 * button, and one of them also sets its text and tip visibility from the arguments.
 */
package app.ad.feed2;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

public class PopupHelper {
   public static void showPopwindow(PopupWindow pw, View view, Context context) {
      // On API 23 and below, the popup opens at its own height. Above that, the height is set to
      // the distance from the anchor's bottom to the visible frame's bottom, for example 1920 -
      // 400 = 1520 px. A null context on newer API levels means the popup is not shown.
      if (Build.VERSION.SDK_INT <= 23) {
         pw.showAsDropDown(view);
      } else if (context != null) {
         Rect visibleFrame = new Rect();
         view.getGlobalVisibleRect(visibleFrame);
         if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            pw.setHeight(frame.bottom - visibleFrame.bottom);
         } else {
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            pw.setHeight(dm.heightPixels - visibleFrame.bottom);
         }
         pw.showAsDropDown(view);
      }
      pw.update();
      if (context instanceof Activity) {
         animateBackgroundAlpha(pw, (Activity) context);
      }
   }

   public static void animateBackgroundAlpha(PopupWindow pw, Activity activity) {
      AdAnimator animator = new AdAnimator();
      animator.setValueAnimator(0, 1, 600);
      animator.setInterpolator(new AccelerateInterpolator(1));
      animator.addUpdateListener(new AdAnimator.ProgressListener() {
         @Override
         public void progress(float progress) {
            setBackgroundAlpha(progress, pw, activity);
         }
      });
      animator.startAnimator();
   }

   /**
    * ArgbEvaluator blends each color channel on its own, so 0 gives the transparent color and 1
    * gives the 30 percent one.
    */
   public static void setBackgroundAlpha(float bgAlpha, PopupWindow pw, Activity activity) {
      int startColor = activity.getResources().getColor(R.color.transparent);
      int endColor = activity.getResources().getColor(R.color.transparent_30);
      ArgbEvaluator evaluator = new ArgbEvaluator();
      int curColor = (Integer) evaluator.evaluate(bgAlpha, startColor, endColor);
      pw.getContentView().setBackgroundColor(curColor);
   }

   public static void showOnClickSignUpSuccessDialog(final Activity activity, View view) {
      // Nothing is shown when the anchor or activity is null or the activity is finishing.
      if (!(view == null || activity == null || activity.isFinishing())) {
         View popupView = activity.getLayoutInflater().inflate(R.layout.popup_oneclick_sign_success, null, false);
         PopupWindow pw = showWindow(activity, popupView, view);
         ((ImageView) popupView.findViewById(R.id.iv_close)).setOnClickListener(v -> {
            if (pw != null && pw.isShowing()) {
               pw.dismiss();
            }
         });
      }
   }


   public static void showSignUpAwardDialog(final Activity activity, View view, String txt, View.OnClickListener listener, boolean showTip) {
      if (!(view == null || activity == null || activity.isFinishing())) {
         View popupView = activity.getLayoutInflater().inflate(R.layout.popup_sign_up_award, null, false);
         // -1 is MATCH_PARENT for both width and height, so the popup covers the whole window.
         PopupWindow pw = new PopupWindow(popupView, -1, -1);
         ColorDrawable background = new ColorDrawable(activity.getResources().getColor(R.color.common_popup_bg));
         pw.setBackgroundDrawable(background);
         pw.setFocusable(true);
         pw.setOutsideTouchable(true);
         pw.update();
         // Posting defers the show until after this method returns, by which time the text and the
         // listeners below are already set.
         view.post(() -> pw.showAtLocation(view, Gravity.TOP, 0, 0));

         TextView tv_sign_up_award_amount = popupView.findViewById(R.id.tv_green_bean_txt);
         tv_sign_up_award_amount.setText(txt);
         TextView tv_more_sign_up = popupView.findViewById(R.id.tv_more_sign_up);
         tv_more_sign_up.setOnClickListener(listener);
         TextView tvResumeTip = popupView.findViewById(R.id.tvResumeTip);
         // INVISIBLE hides the tip but keeps its space, so the layout does not shift between the
         // two cases.
         if (showTip) {
            tvResumeTip.setVisibility(View.VISIBLE);
            tv_more_sign_up.setText("完善简历");
         } else {
            tvResumeTip.setVisibility(View.INVISIBLE);
            tv_more_sign_up.setText("前往青豆商城");
         }
         ((ImageView) popupView.findViewById(R.id.iv_close)).setOnClickListener(v -> {
            if (pw != null && pw.isShowing()) {
               pw.dismiss();
            }
         });
      }
   }

   /**
    * Returns the popup before it is shown, because the show call is posted to the parent view's
    * queue and runs later.
    */
   public static PopupWindow showWindow(final Activity activity, View view, final View parentView) {
      PopupWindow pw = new PopupWindow(view, -1, -1);
      ColorDrawable background = new ColorDrawable(activity.getResources().getColor(R.color.common_popup_bg));
      pw.setBackgroundDrawable(background);
      pw.setFocusable(true);
      pw.setOutsideTouchable(true);
      pw.update();
      parentView.post(() -> pw.showAtLocation(parentView, Gravity.TOP, 0, 0));
      return pw;
   }
}

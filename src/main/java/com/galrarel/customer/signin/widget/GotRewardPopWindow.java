/*
 * Builds a full-screen transparent popup with a title, a description and a confirm button that
 * only dismisses it. render fills the title from the reward_gold string with the coin amount, and
 * fills the description. A null bean is ignored, so the earlier text stays.
 */
package com.galrarel.customer.signin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.signin.R;

/** Full-screen popup telling the reward a watched video paid; closed by its button or an outside tap. */
public class GotRewardPopWindow extends PopupWindow {

    private final TextView titleText;
    private final TextView descText;

    public GotRewardPopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.sign_pop_got_reward, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets a touch outside the content or the back key
        // dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // With clipping off, the window may extend past the screen bounds, for example under the
        // status bar.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleText = view.findViewById(R.id.sign_got_reward_title_tv);
        descText = view.findViewById(R.id.sign_got_reward_desc_tv);
        view.findViewById(R.id.sign_got_reward_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void render(RewardBean rewardBean) {
        if (rewardBean == null) {
            return;
        }
        // The coin amount is passed as text into the format string.
        titleText.setText(context().getString(R.string.reward_gold, String.valueOf(rewardBean.getCoinAmount())));
        // A null or empty description clears the field rather than leaving the earlier text.
        descText.setText(TextUtils.isEmpty(rewardBean.getRewardDesc()) ? "" : rewardBean.getRewardDesc());
    }

    /**
     * Read from the content view, which was inflated with the context given to the constructor.
     */
    private Context context() {
        return getContentView().getContext();
    }
}

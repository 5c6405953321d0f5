/*
 * Full-screen popup that lists several salary-raise tickets, one inflated row per ticket, each
 * showing its multiplier, cap and task text. setData rebuilds the rows and reports exposure
 * events; the caller shows the window afterwards. The close and confirm buttons dismiss it and
 * report a click event whose code depends on checked, and confirm also passes checked to the
 * ClickCallback.
 */
package app.task.popup;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.DirectionalTicketBean;

import analytics.click.EventTracker;
import app.util.ListUtil;
import app.util.StringUtil2;
import app.util.TrackHelper;

import java.math.BigDecimal;
import java.util.List;

/**
 * 专属加薪弹窗（多任务）
 */

public class ExclusiveAddManyPopup extends PopupWindow implements View.OnClickListener {
    public Context context;
    public View contentView;
    public ImageView closeView;
    public TextView titleView;
    public TextView infoView;
    public LinearLayout contentLayout;
    public Button confirmButton;

    /**
     * Negative value: rows after the first get this as a top margin, so each overlaps the row
     * above by 16dp.
     */
    public int itemMargin;

    /**
     * Selects the tracking codes: 1 and 2 when true, 3 and 4 when false; confirm also passes it to
     * the callback.
     */
    public boolean checked;
    public ClickCallback clickCallback;
    /**
     * Position ids shared by the click and exposure statistics of this popup.
     */
    public TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1090L, 1007L);

    public ExclusiveAddManyPopup(Context context, ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.task_entrance_exclusive_add_many_window, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //PopupWindow获取焦点
        setFocusable(true);
        // Focusable plus outside-touchable lets the popup receive back presses and be closed by
        // touches outside it.
        setOutsideTouchable(true);
        initViews();
    }

    private void initViews() {
        closeView = contentView.findViewById(R.id.exclusive_add_window_close);
        titleView = contentView.findViewById(R.id.exclusive_add_window_title);
        infoView = contentView.findViewById(R.id.exclusive_add_window_info);
        contentLayout = contentView.findViewById(R.id.exclusive_add_window_content_ll);
        confirmButton = contentView.findViewById(R.id.exclusive_add_window_confirm);
        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The dimension is cast to int before negation, e.g. 42.0 px becomes -42.
        itemMargin = (int) context.getResources().getDimension(R.dimen.dimen_16dp) * -1;
    }

    /**
     * Builds the event code by joining positionFir, positionSec and action + 1000 as decimal
     * strings; action 1 adds the suffix 1001, action 4 adds 1004.
     */
    private void trackEvent(int action) {
        TrackHelper.statisticNewEventAction(0L, 0, String.valueOf(trackPosition.positionFir) + String.valueOf(trackPosition.positionSec) + (action + 1000), 2, "");
    }

    /**
     * Reports an exposure event for the position with an empty jump entity.
     */
    private void trackPositionEvent(int action) {
        JumpEntity jumpEntity = new JumpEntity();
        TrackHelper.statisticNewEventActionP(trackPosition, action, jumpEntity);
    }


    @Override
    public void onClick(View view) {
        EventTracker.onClick(view);
        // Closing reports code 1 when checked, otherwise 3.
        if (view.equals(closeView)) {
            dismiss();
            if (checked) {
                trackEvent(1);
            } else {
                trackEvent(3);
            }
        } else if (view.equals(confirmButton)) {
            // Confirm dismisses, passes checked to the callback, then reports 2 when checked or 4
            // when not.
            dismiss();
            if (clickCallback != null) {
                clickCallback.clickCallback(checked);
            }
            if (checked) {
                trackEvent(2);
            } else {
                trackEvent(4);
            }
        }
    }

    /**
     * Reports two exposure events, 1 then 2 when checked or 3 then 4 when not; it does not show
     * the window itself.
     */
    public void reshowPopwindow() {
        if (checked) {
            trackPositionEvent(1);
        } else {
            trackPositionEvent(3);
        }
        if (checked) {
            trackPositionEvent(2);
        } else {
            trackPositionEvent(4);
        }
    }

    /**
     * The caller shows the popup after this returns; a null or empty list returns at once, leaving
     * existing rows, visibility and tracking unchanged.
     */
    public void setData(List<DirectionalTicketBean> lists) {
        if (ListUtil.isEmpty(lists)) {
            return;
        }
        // Dismisses a showing popup before its rows are rebuilt.
        if (isShowing()) {
            dismiss();
        }
        titleView.setText("恭喜你！");
        infoView.setText("获得指定任务的限时加薪");

        // Old rows are removed so repeated calls do not add up.
        contentLayout.removeAllViews();
        // Null entries are skipped, but the margin check uses the list index, so the first row
        // added after a null first entry still gets the negative margin.
        for (int i = 0; i < lists.size(); i++) {
            DirectionalTicketBean directionalTicketBean = lists.get(i);
            if (directionalTicketBean != null) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.task_entrance_exclusive_add_window_item, null);
                TextView titleView = itemView.findViewById(R.id.exclusive_add_window_content_title);
                TextView infoView = itemView.findViewById(R.id.exclusive_add_window_content_info);
                TextView discountView = itemView.findViewById(R.id.exclusive_add_window_content_discount);
                TextView itemSourceView = itemView.findViewById(R.id.exclusive_add_window_content_source);
                // An increase of 0 or less leaves the discount view with the layout's text; a
                // positive one is shown as a multiplier.
                if (directionalTicketBean.increase > 0) {
                    // Multiplier = 1 + increase/100, rounded half-down to one decimal; increase 25
                    // gives 1.25, shown as 1.2, and increase 50 gives 1.5.
                    BigDecimal b = new BigDecimal(1f + directionalTicketBean.increase * 0.01f);
                    float discount = b.setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
                    String discountContent = StringUtil2.subZeroAndDot(Float.toString(discount)) + "倍";
                    SpannableString ss = new SpannableString(discountContent);
                    int index = discountContent.indexOf("倍");
                    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
                    // The span starts at the trailing 倍 and shrinks only that character to half
                    // size.
                    ss.setSpan(relativeSizeSpan, index, discountContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    discountView.setText(ss);
                }
                // The cap line is set only for a positive moneyLimit, e.g. 20 gives "最高可加薪20元".
                if (directionalTicketBean.moneyLimit > 0) {
                    String infoContent = "最高可加薪" + directionalTicketBean.moneyLimit + "元";
                    infoView.setText(infoContent);
                }
                itemSourceView.setText(directionalTicketBean.taskDetail);
                // The first row uses the default layout params; later rows use full width with the
                // negative top margin.
                if (i > 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                            , LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, itemMargin, 0, 0);
                    contentLayout.addView(itemView, layoutParams);
                } else {
                    contentLayout.addView(itemView);
                }
            }
        }
        reshowPopwindow();
    }

}

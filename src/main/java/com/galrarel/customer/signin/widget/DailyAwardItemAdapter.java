/*
 * Renders each strip cell by its bean type. Type 0 is one of today's signs, numbered by position.
 * Types 1 and 2 show tomorrow's sign plus the bag cash, with a hint chosen by type. Type 3 is an
 * ellipsis cell, and any other type shows its own title as a coming-soon placeholder. Amounts are
 * rounded to two decimals for display. A today cell that is not yet claimed fires an ad exposure
 * event every time it is bound, using the fixed track position and the ad code given at
 * construction.
 */
package com.galrarel.customer.signin.widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.customer.signin.entity.SignListTodayBean;
import com.galrarel.signin.R;
import com.obdatix.common.adapter.RecyclerViewBaseAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;

import java.math.BigDecimal;

import app.util.TrackHelper;

/**
 * The cells of the red-bag strip (see SignListTodayBean.type): today's signs with their cash and
 * state, tomorrow's sign, the "more" marker and the dated placeholders. A tap on a cell goes to the
 * click listener; an unsigned sign of today reports its exposure under the sign video's ad code.
 */
public class DailyAwardItemAdapter extends RecyclerViewBaseAdapter<DailyAwardItemAdapter.AwardHolder, SignListTodayBean> {

    /**
     * One track position shared by all instances; both numbers are passed unchanged to the
     * tracker.
     */
    private static final TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1480L, 1003L);
    /**
     * Supplied by the owner and sent with every exposure event.
     */
    private final long adCode;

    public DailyAwardItemAdapter(long adCode) {
        this.adCode = adCode;
    }

    @NonNull
    @Override
    public AwardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AwardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_item_daily_award, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AwardHolder holder, final int position) {
        // dataList and getOnItemClick come from the base adapter.
        final SignListTodayBean bean = dataList.get(position);
        switch (bean.getType()) {
            case 0:
                // Titles count from one by list position, so the cell at position 2 reads red bag
                // 3, whatever cells come before it.
                holder.titleText.setText("红包" + (position + 1));
                holder.moneyText.setText(money(bean.getAllAmount()) + "元");
                // Only a sign status of 1 counts as claimed; any other value shows the cell as
                // waiting.
                if (bean.getSignStatus() == 1) {
                    holder.stateText.setText("已领取");
                    holder.stateText.setTextColor(Color.parseColor("#B0B5BF"));
                } else {
                    holder.stateText.setText("待领取");
                    holder.stateText.setTextColor(Color.parseColor("#FA5555"));
                    // This fires on every bind, so scrolling a waiting cell back into view reports
                    // it again; the 1-based index is sent as the event position.
                    TrackHelper.statisticADEventActionP(trackPosition, position + 1L, adCode);
                }
                break;
            case 1:
            case 2:
                holder.titleText.setText("明日");
                // Tomorrow's value is the sign amount plus the bag amount: for example, 0.3 + 0.2
                // is shown as 0.50.
                holder.moneyText.setText(money(bean.getSignAmount() + bean.getBagAmount()) + "元");
                holder.stateText.setText(bean.getType() == 1 ? "拆福袋加码" : "完成今日签到");
                holder.stateText.setTextColor(Color.parseColor("#808999"));
                break;
            case 3:
                holder.titleText.setText("");
                holder.moneyText.setText("···");
                holder.stateText.setText("");
                break;
            default:
                holder.titleText.setText(bean.getTitle());
                holder.moneyText.setText("?");
                holder.stateText.setText("敬请期待");
                holder.stateText.setTextColor(Color.parseColor("#B0B5BF"));
        }
        // A new listener is set on each bind and captures this bean and position, so a tap reports
        // the values from the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClick() != null) {
                    getOnItemClick().onClick(bean, position);
                }
            }
        });
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, then HALF_UP rounds it to two places:
     * 0.125 is exact and becomes 0.13. toPlainString keeps exponent notation out of the text.
     */
    private static String money(double amount) {
        return new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static class AwardHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView moneyText;
        final TextView stateText;

        AwardHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.sign_award_title_tv);
            moneyText = itemView.findViewById(R.id.sign_award_money_tv);
            stateText = itemView.findViewById(R.id.sign_award_state_tv);
        }
    }
}

/*
 * Binds one row of a coin or withdrawal history list. render takes one record and a hasRule flag.
 * With the flag set, it shows the record's mark, raw createTime and coinAmount. Without it, it
 * shows projectName, a date converted from createTime by DateUtil, money and a status tag. In both
 * branches the value gets a leading plus and an accent colour unless it already starts with a
 * minus, so negative signs come from the data.
 */
package com.obdatix.point.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.DateUtil
import com.obdatix.point.R
import com.obdatix.point.entity.GoldCoinsRecordRealEntity

class AccountItemHolder (itemView: View): RecyclerView.ViewHolder(itemView) {

    fun render(data: GoldCoinsRecordRealEntity, hasRule: Boolean) {
        // A true flag always hides tv_detail_tips, so these rows never show a status tag.
        if (hasRule) {
            itemView.findViewById<TextView>(R.id.history_title).text = data.mark
            itemView.findViewById<TextView>(R.id.history_date).text = data.createTime
            itemView.findViewById<TextView>(R.id.history_value).text = data.coinAmount.toString()

            // The sign test reads the text set just above, so a coinAmount of -5 renders as -5 in
            // c_808999, while 5 becomes +5 in c_ff8000.
            if (itemView.findViewById<TextView>(R.id.history_value).text.toString().startsWith("-")) {
                itemView.findViewById<TextView>(R.id.history_value).setTextColor(ContextCompat.getColor(itemView.context, R.color.c_808999))
            } else {
                itemView.findViewById<TextView>(R.id.history_value).setTextColor(ContextCompat.getColor(itemView.context, R.color.c_ff8000))
                itemView.findViewById<TextView>(R.id.history_value).text = "+" + itemView.findViewById<TextView>(R.id.history_value).text.toString()
            }
            itemView.findViewById<TextView>(R.id.tv_detail_tips).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.history_title).text = data.projectName
            itemView.findViewById<TextView>(R.id.history_date).text = DateUtil.stampToDate(data.createTime)

            // Status 30 shows a failure tag and 0 or 10 shows an in-progress tag. Any other status
            // clears and hides the tag. Because every branch sets visibility, a recycled row never
            // keeps an old tag.
            when(data.status){
                //0、10：提现中 30：提现失败
                30 ->{

                    itemView.findViewById<TextView>(R.id.history_value).text = data.money
                    itemView.findViewById<TextView>(R.id.tv_detail_tips).apply {
                        setTextColor(ContextCompat.getColor(context,R.color.c_b0b5bf))
                        text = "提现失败"
                        background = ContextCompat.getDrawable(context,R.drawable.shape_btn_gray_f6f7fb_radius_8)
                        visibility = View.VISIBLE
                    }
                }

                0,10 ->{

                    itemView.findViewById<TextView>(R.id.tv_detail_tips).apply {
                        setTextColor(ContextCompat.getColor(context,R.color.c_fa5555))
                        text = "提现中"
                        background = ContextCompat.getDrawable(context,R.drawable.shape_feeeee_solid_round_8)
                        visibility = View.VISIBLE
                    }

                }

                else->{

                    itemView.findViewById<TextView>(R.id.tv_detail_tips).apply {
                        text = ""
                        visibility = View.GONE
                    }
                }
            }
            itemView.findViewById<TextView>(R.id.history_value).text = data.money

            // The sign check works on the text: money "-12.50" stays in c_808999, while "12.50"
            // becomes "+12.50" in c_fa5555, the same colour as the in-progress tag.
            if (itemView.findViewById<TextView>(R.id.history_value).text.toString().startsWith("-")) {
                itemView.findViewById<TextView>(R.id.history_value).setTextColor(ContextCompat.getColor(itemView.context, R.color.c_808999))
            } else {
                itemView.findViewById<TextView>(R.id.history_value).setTextColor(ContextCompat.getColor(itemView.context, R.color.c_fa5555))
                itemView.findViewById<TextView>(R.id.history_value).text = "+" + itemView.findViewById<TextView>(R.id.history_value).text.toString()
            }
        }
    }
}

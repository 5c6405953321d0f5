/*
 * Shows a full-screen overlay that lists tickets in a recycler capped at 310 dp and lets the user
 * confirm one. setData refills the list the adapter was built with. When the response holds
 * received tickets, it also shows a tip summarising them as multipliers and sends a refresh
 * broadcast. It then starts a two-second timer that hides the tip. Confirm reads the adapter's
 * checked position and passes that ticket to the listener without closing the window. Close
 * dismisses and then notifies the listener. dismiss cancels a pending timer before closing.
 */
package com.obdatix.customer.task.component.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obdatix.common.view.MaxHeightRecyclerView;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.adapter.TicketSelectAdapter;
import com.obdatix.customer.task.entity.ReceiveTicketBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import app.util.DensityUtil;
import app.util.BroadcastUtil;
import app.util.ToastUtil;
import app.util.ListUtil;

import analytics.click.EventTracker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 功能描述: 选择加薪劵弹窗
 */
public class SelectTicketPopupWindow extends PopupWindow implements View.OnClickListener {

    public View contentView;
    public Context context;
    public View bgRoot;
    public View sureView;
    public View closeView;
    public MaxHeightRecyclerView ticketRecycler;
    public OnTicketSelectListener ticketListener;

    public TextView tipsView;

    public TicketSelectAdapter adapter;
    /**
     * setData changes this list in place and never reassigns it, then notifies the adapter it was
     * given to.
     */
    public List<TicketBean> tickets;
    /**
     * Handle of the most recent hide-tip timer only; an earlier timer's handle is overwritten when
     * setData runs again.
     */
    public Disposable disposable;

    public SelectTicketPopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.task_popup_ticket_select, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        bgRoot = contentView.findViewById(R.id.bg_root);
        closeView = contentView.findViewById(R.id.iv_task_select_close);
        sureView = contentView.findViewById(R.id.tv_ticket_select_sure);
        ticketRecycler = (MaxHeightRecyclerView) contentView.findViewById(R.id.rv_ticket_select);
        tipsView = contentView.findViewById(R.id.m_task_screenshot_detail_select_ticket_tips_tv);

        ticketRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The 310 dp limit is converted to pixels for the current screen density before it is
        // applied.
        ticketRecycler.setMaxHeight(DensityUtil.dp2px(context, 310));
        tickets = new ArrayList<>();
        adapter = new TicketSelectAdapter(this.tickets);
        ticketRecycler.setAdapter(adapter);

        bgRoot.setOnClickListener(this);
        closeView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    private void hideTipsView() {
        if (tipsView != null) {
            tipsView.setVisibility(View.GONE);
        }
    }

    private void startHideTipsTimer() {
        // Emits once after two seconds. The emission is observed on the main thread because it
        // changes view visibility.
        Observable.timer(2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that dismiss can cancel the timer before it fires.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        hideTipsView();

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void dismiss() {
        // Disposing stops hideTipsView from running after the window has closed. The field is
        // cleared so a later dismiss skips this step.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        // The empty branch means background taps are only tracked and never close the window.
        if (v == bgRoot) {

        } else if (v == closeView) {
            dismiss();
            if (null != ticketListener) {
                ticketListener.onCloseClick();
            }
        } else if (v == sureView) {
            // A value of -1 means no item is checked yet.
            int position = adapter.getCheckedPosition();
            if (position == -1) {
                ToastUtil.showShortStr("请选择加薪券");
                return;
            }
            // Guards against a stale position: with 3 tickets, position 3 fails the check and the
            // tap does nothing.
            if (tickets != null && !(position >= tickets.size())) {
                TicketBean ticket = tickets.get(position);
                if (null != ticketListener) {
                    ticketListener.onTicketSelect(ticket);
                }
            }
        }
    }


    /**
     * Does nothing when list is null or empty: the tickets, the tip and the timer all stay as they
     * were.
     */
    public void setData(List<TicketBean> list, BaseResponse<List<ReceiveTicketBean>> response) {
        if (null != list && !list.isEmpty()) {
            if (null != response && ListUtil.isNotEmpty(response.getData())) {
                StringBuilder text = new StringBuilder();
                List<ReceiveTicketBean> ticketBeans = response.getData();
                for (int i = 0; i < ticketBeans.size(); i++) {
                    ReceiveTicketBean bean = ticketBeans.get(i);
                    if (bean == null) continue;
                    if (bean.increase > 0) {
                        // Turns a percentage increase into a multiplier rounded to one decimal
                        // place: increase 50 gives 1 + 0.5 = 1.5, shown as "1.5倍"; increase 100
                        // gives "2.0倍".
                        float per = new BigDecimal(1 + 0.01f * bean.increase).setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
                        // The separator "、" follows every entry except the one at the last index.
                        if (i != ticketBeans.size() - 1) {
                            text.append(per + "倍、");
                        } else {
                            text.append(per + "倍");
                        }
                    }

                }

                // This suffix is appended even if no entry had a positive increase, so the tip can
                // be the suffix alone.
                text.append("加薪券已发放");
                tipsView.setText(text);
                tipsView.setVisibility(View.VISIBLE);
                // Broadcasts the action "UPDATE_SIGN_TASK_FRAGMENT" with null extras, and only
                // when received tickets were reported.
                BroadcastUtil.sendBroad(context, "UPDATE_SIGN_TASK_FRAGMENT", null);
            } else {
                tipsView.setVisibility(View.GONE);
            }

            this.tickets.clear();
            this.tickets.addAll(list);
            adapter.notifyDataSetChanged();

            // Starts whenever the list is non-empty, even when the tip is already hidden.
            startHideTipsTimer();//消失倒计时

        }
    }


    /**
     * 设置 确定按钮点击监听
     */
    public void setOnTicketSelectListener(OnTicketSelectListener listener) {
        // Holds a single listener; a later call replaces it.
        ticketListener = listener;
    }

    /**
     * 加薪券选择回调
     */
    public interface OnTicketSelectListener {

        /**
         * 用户选中加薪券回调
         */
        void onTicketSelect(TicketBean bean);

        /**
         * 点击关闭按钮回调
         */
        void onCloseClick();
    }
}

/*
 * Runs the apply-fee payment from a bottom popup. The constructor wires the two way buttons, close
 * and submit, and setData must be called before showing to give the apply id, the callback and the
 * trace position. Submit drives pay, then payOrder, then confirmPaid for Alipay. The paying flag
 * is shared by all three steps: it is set on submit and cleared on each final answer, so a second
 * tap on submit is ignored while a request or payment is under way. showAtLocation dims the host
 * window, and the dismiss listener undoes it.
 */
package com.obdatix.common.commonwidget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obdatix.common.entity.PayInfoEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.customer.jobs.job.entity.UserApplyOrderV0;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.AppConfig;
import app.api2.ApplyApi;
import app.core.pay.PayCallback;
import app.jobs.net.api.JobApiService;
import app.net.ApiFactory;
import app.trace.util.TrackingHelper;
import com.obdatix.common.dataengine.bean.TraceData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Bottom popup that asks the user to pay a job's apply fee: it shows the price, lets the user pick
 * Alipay or WeChat, and asks the server for the pay order of the apply. The order is then handed to
 * the payment app; the callback hears that the payment succeeded (once the application reads as
 * paid), failed, was cancelled or is waiting, or that the popup was closed.
 */
public class PayPopupWindow extends PopupWindow {

    /**
     * state is sent as-is to applyPay and to the trace data, so changing these values changes what
     * the server and the tracking receive.
     */
    public static final int ALIPAY = 1;
    public static final int WECHAT = 2;

    private final Context context;
    private final Window window;
    private final TextView priceView;
    private final TextView alipayView;
    private final TextView wechatView;
    /**
     * Defaults to Alipay, and the constructor also selects Alipay, so the buttons and this field
     * agree from the start.
     */
    private int state = ALIPAY;
    private String applyId;
    private PayCallback payCallback;
    private long positionFir;
    /**
     * True from submit until a final answer reaches the callback. It blocks repeat submits and
     * stops the close button from reporting a cancel while a payment is under way.
     */
    private boolean paying;

    public PayPopupWindow(Context context, Window window) {
        super(context);
        this.context = context;
        this.window = window;
        View contentView = LayoutInflater.from(context).inflate(R.layout.jl_pay_popup, null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here fully transparent, is what lets the outside-touch setting
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        priceView = contentView.findViewById(R.id.jl_pay_price);
        alipayView = contentView.findViewById(R.id.jl_pay_alipay);
        wechatView = contentView.findViewById(R.id.jl_pay_wechat);
        alipayView.setOnClickListener(v -> selectWay(ALIPAY));
        wechatView.setOnClickListener(v -> selectWay(WECHAT));
        contentView.findViewById(R.id.jl_pay_close).setOnClickListener(v -> {
            dismiss();
            // Closing while a payment is under way reports nothing, because that payment's own
            // path reports its result.
            if (payCallback != null && !paying) {
                payCallback.onPayCancel();
            }
        });
        contentView.findViewById(R.id.jl_pay_submit).setOnClickListener(v -> pay());
        // Any dismissal, by the close button, an outside touch or the back key, restores the full
        // opacity that showAtLocation lowered.
        setOnDismissListener(() -> setWindowAlpha(1f));
        selectWay(ALIPAY);
    }

    /**
     * @param price       the fee shown, in yuan
     * @param applyId     the apply the fee is paid for
     * @param positionFir first trace position of the hosting page
     */
    public void setData(String price, String applyId, PayCallback payCallback, long positionFir) {
        this.applyId = applyId;
        this.payCallback = payCallback;
        this.positionFir = positionFir;
        // Reset so that a popup reused for a new apply accepts a submit even if the last payment
        // never reported back.
        this.paying = false;
        priceView.setText(price);
    }

    public int getState() {
        return state;
    }

    public int getALIPAY() {
        return ALIPAY;
    }

    public int getWECHAT() {
        return WECHAT;
    }

    private void selectWay(int way) {
        state = way;
        alipayView.setSelected(way == ALIPAY);
        wechatView.setSelected(way == WECHAT);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the host window to half opacity while the popup is shown. When window is null,
        // setWindowAlpha does nothing.
        setWindowAlpha(0.5f);
        // The exposure trace records whichever way is selected at show time, which is the last way
        // chosen, because neither showing nor setData resets state.
        TrackingHelper.traceExposureEvent(new TraceData(positionFir, 1100L, state));
    }

    private void setWindowAlpha(float alpha) {
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    private void pay() {
        // Taps are ignored while a request or payment is under way.
        if (paying) {
            return;
        }
        paying = true;
        TrackingHelper.traceClickEvent(new TraceData(positionFir, 1100L, state));
        // The apply id and the selected way go to the server, which answers with the order data
        // that payOrder needs for that way.
        ApiFactory.create(ApplyApi.class)
                .applyPay(AppConfig.appId, applyId, state)
                .compose(new DefaultTransformer<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<BaseResponse<PayInfoEntity>>(context) {
                    @Override
                    public void onNext(BaseResponse<PayInfoEntity> response) {
                        // paying stays true here; payOrder clears it once the payment app answers.
                        payOrder(response.getData());
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // Only business errors carry a message and a code to the callback. The
                        // network, server and other error paths below run the ToastObserver
                        // handling and only clear paying, without telling the callback, so the
                        // user can submit again.
                        paying = false;
                        if (payCallback != null) {
                            payCallback.onPayFailure(e.getMsg(), String.valueOf(e.getCode()));
                        }
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        paying = false;
                    }

                    @Override
                    public void onServerError(Throwable e) {
                        super.onServerError(e);
                        paying = false;
                    }

                    @Override
                    public void onOtherError(Throwable e) {
                        super.onOtherError(e);
                        paying = false;
                    }
                });
    }

    /**
     * Alipay answers "9000" paid, "6001" cancelled and any other status failed. WeChat answers its
     * own callback screen, so a request it takes is left waiting.
     */
    private void payOrder(PayInfoEntity payInfo) {
        // The callback only hears whether the request was handed to WeChat, so paying is cleared
        // at once and a later submit is accepted.
        if (state == WECHAT) {
            paying = false;
            PayReq req = new PayReq();
            req.appId = payInfo.getAppId();
            req.partnerId = payInfo.getPartnerId();
            req.prepayId = payInfo.getPrepayId();
            req.packageValue = payInfo.getPackageValue();
            req.nonceStr = payInfo.getNonceStr();
            req.timeStamp = payInfo.getTimeStamp();
            req.sign = payInfo.getSign();
            // sendReq returns false when the request could not be handed to WeChat, and that is
            // reported with the common error code.
            if (WXAPIFactory.createWXAPI(context, payInfo.getAppId()).sendReq(req)) {
                payCallback.onPayWaiting();
            } else {
                payCallback.onPayFailure("支付失败", String.valueOf(BaseResp.ErrCode.ERR_COMM));
            }
            return;
        }
        // payV2 blocks until the Alipay screen closes, so it runs on the io scheduler and the
        // result is read on the main thread. The context must be an Activity: if it is not, the
        // cast throws inside the callable and the error path below reports a failure.
        Observable.fromCallable(() -> new PayTask((Activity) context).payV2(payInfo.getOrderInfo(), true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // payV2 gives back a map of strings, and resultStatus and memo are read from
                    // it.
                    String status = result.get("resultStatus");
                    if ("9000".equals(status)) {
                        // paying stays true until confirmPaid hears from the server.
                        confirmPaid();
                        return;
                    }
                    paying = false;
                    if ("6001".equals(status)) {
                        payCallback.onPayCancel();
                    } else {
                        payCallback.onPayFailure(result.get("memo"), status);
                    }
                }, e -> {
                    // Any exception from PayTask or from the cast is reported with WeChat's common
                    // error code, the same code used for a failed WeChat send.
                    paying = false;
                    payCallback.onPayFailure("支付失败", String.valueOf(BaseResp.ErrCode.ERR_COMM));
                });
    }

    /**
     * The payment app's word is checked against the application itself: success only once it reads
     * as paid (30), else the payment is still waiting for the server.
     */
    private void confirmPaid() {
        // applyId is parsed as a long here, so it must hold a decimal number.
        ApiFactory.create(JobApiService.class)
                .getApplyUserAppDetail(Long.parseLong(applyId))
                .compose(new DefaultTransformer<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastObserver<BaseResponse<SignDetailBean>>(context) {
                    @Override
                    public void onNext(BaseResponse<SignDetailBean> response) {
                        // Both a read showing another pay status and a failed read end in waiting
                        // rather than failure. A missing order object also counts as waiting.
                        paying = false;
                        UserApplyOrderV0 order = response.getData().userApplyOrderVO;
                        if (order != null && Integer.valueOf(30).equals(order.getPayStatus())) {
                            payCallback.onPaySuccess();
                        } else {
                            payCallback.onPayWaiting();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        paying = false;
                        payCallback.onPayWaiting();
                    }
                });
    }
}

/*
 * Handles three follow-up actions on a job sign-up, picked by the signType extra: cancelling the
 * sign-up ("cancel"), asking to cancel the job ("applycancel") and asking to mark it complete
 * ("applycomplete"). initView checks the extras, binds the views, creates the presenter and lets
 * initTitle set the texts for the chosen type. Only "cancel" uses the four preset reasons, tracked
 * as a single choice in chosenReason; the other two types need typed text. submitSign validates
 * the input and sends the request through the presenter, and handleSignResult broadcasts
 * refreshes, returns RESULT_OK and closes the screen.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.util.BroadcastUtil;
import app.util.NetworkUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.job.contract.SignContract2;
import app.core.customer.jobs.job.presenter.SignHandlePresenter;
import com.alibaba.android.arouter.facade.annotation.Route;
import analytics.click.EventTracker;

/**
 * 取消报名
 * 申请完成工作
 * 申请取消工作
 */
@Route(path = "/jobs/to_sign_handle")
public class SignHandleActivity extends AbsBackActivity<SignContract2.SignPresenter> implements View.OnClickListener, SignContract2.SignView{

    public EditText reasonDes;
    public Button submitBtn;
    public long jobId;
    public long applyId;
    /**
     * Expected to be "cancel", "applycancel" or "applycomplete"; for any other value initTitle
     * changes no texts and submitSign sends nothing, since neither switch has a default.
     */
    public String signType;
    /**
     * Holds the text of the selected preset reason, one of reasonsSource, or null before any
     * selection; toSelect compares against it to skip repeated taps.
     */
    public String chosenReason;
    /**
     * Index order matches the rows layFirst to layFourth and the icons reason1Iv to reason4Iv, so
     * toSelect(i) pairs all three.
     */
    public String[] reasonsSource = new String[]{
            "与商家友好协商取消报名", "我有其他打算", "联系不上商家负责人", "商家迟迟不录取"
    };
    public ImageView reason1Iv;
    public ImageView reason2Iv;
    public ImageView reason3Iv;
    public ImageView reason4Iv;
    public View laySignContract;
    public TextView titleTv;
    public TextView descTv;
    public View layFirst;
    public View laySecond;
    public View layThird;
    public View layFourth;

    @Override
    public int getLayoutId() {
        return R.layout.jobs_activity_sign_handle;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            jobId = bundle.getLong("jobId", 0);
            signType = bundle.getString("signType");
            // Defaults to 0 when absent; only the applycancel and applycomplete requests send it.
            applyId = bundle.getLong("partJobApplyId", 0);

            // The return after finish is needed because finish does not stop this method; without
            // it a null signType would reach the switch in initTitle and throw a
            // NullPointerException.
            if (jobId == 0 || StringUtil.isEmpty(signType)){
                ToastUtil.showShortStr("参数错误");
                finish();
                return;
            }
        }else {
            finish();
            return;
        }

        reasonDes = findViewById(R.id.reason_de);
        titleTv = findViewById(R.id.tv_title);
        descTv = findViewById(R.id.tv_desc);
        submitBtn = findViewById(R.id.btnsave);
        reason1Iv = findViewById(R.id.reason1);
        reason2Iv = findViewById(R.id.reason2);
        reason3Iv = findViewById(R.id.reason3);
        reason4Iv = findViewById(R.id.reason4);
        laySignContract = findViewById(R.id.layout_cancel);
        layFirst = findViewById(R.id.layFirst);
        laySecond = findViewById(R.id.laySecond);
        layThird = findViewById(R.id.layThird);
        layFourth = findViewById(R.id.layFourth);
        layFirst.setOnClickListener(this);
        laySecond.setOnClickListener(this);
        layThird.setOnClickListener(this);
        layFourth.setOnClickListener(this);
        // Created only after every view is bound; submitSign later reaches it through the
        // inherited presenter field.
        new SignHandlePresenter(this);
        initTitle();
    }

    private void initTitle(){
        submitBtn.setOnClickListener(this);
        // Only the cancel branch makes the reason list visible and preselects the first reason, so
        // for that type chosenReason is non-null from the start.
        switch (signType){
            case "cancel"://取消报名
                setTitle("取消报名");
                laySignContract.setVisibility(View.VISIBLE);
                selectFirstReason();
                titleTv.setText(getString(R.string.handle_canceltitle));
                descTv.setText(getString(R.string.handle_cancelnote));
                reasonDes.setHint(getString(R.string.handle_cancelhint));
                break;
            case "applycancel"://申请取消
                setTitle("申请取消工作");
                titleTv.setText(getString(R.string.handle_applycanceltitle));
                descTv.setText(getString(R.string.handle_applycancelnote));
                reasonDes.setHint(getString(R.string.handle_applycancelhint));
                break;
            case "applycomplete"://申请完成
                setTitle("申请完成工作");
                titleTv.setText(getString(R.string.handle_applycompletetitle));
                descTv.setText(getString(R.string.handle_applycompletenote));
                reasonDes.setHint(getString(R.string.handle_applycompletehint));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        EventTracker.onClick(v);
        if (v == submitBtn){
            submitSign();
        }else if (v == layFirst){
            toSelect(0);
        }else if (v == laySecond){
            toSelect(1);
        }else if (v == layThird){
            toSelect(2);
        }else if (v == layFourth){
            toSelect(3);
        }
    }

    /**
     * Marks the first reason as chosen unless it already is; initTitle calls it once so the cancel
     * form opens with a default reason.
     */
    private void selectFirstReason(){
        if (chosenReason == null || !chosenReason.equals(reasonsSource[0])){
            reason1Iv.setImageResource(R.drawable.radio_on);
            reason2Iv.setImageResource(R.drawable.radio_off);
            reason3Iv.setImageResource(R.drawable.radio_off);
            reason4Iv.setImageResource(R.drawable.radio_off);
            chosenReason = reasonsSource[0];
        }
    }

    /**
     * Moves the single-choice mark to row index, which must be 0 to 3; other values throw
     * ArrayIndexOutOfBoundsException when reasonsSource is indexed. Example: with reasonsSource[1]
     * chosen, tapping layFirst calls toSelect(0), which turns all four icons off, turns reason1Iv
     * on and stores reasonsSource[0]; a second tap on layFirst returns at the equals check.
     */
    public void toSelect(int index){
        if (chosenReason != null && chosenReason.equals(reasonsSource[index])){
            return;
        }
        // All four icons are cleared first so exactly one shows radio_on after the switch.
        reason1Iv.setImageResource(R.drawable.radio_off);
        reason2Iv.setImageResource(R.drawable.radio_off);
        reason3Iv.setImageResource(R.drawable.radio_off);
        reason4Iv.setImageResource(R.drawable.radio_off);
        switch (index){
            case 0:
                reason1Iv.setImageResource(R.drawable.radio_on);
                break;
            case 1:
                reason2Iv.setImageResource(R.drawable.radio_on);
                break;
            case 2:
                reason3Iv.setImageResource(R.drawable.radio_on);
                break;
            case 3:
                reason4Iv.setImageResource(R.drawable.radio_on);
                break;
        }
        chosenReason = reasonsSource[index];
    }

    /**
     * Checks run in order: connectivity, then a chosen reason for cancel, then non-empty typed
     * text for the other two types. For cancel the text box is optional and is sent as an extra
     * description, so a chosen reason with an empty text box still submits.
     */
    private void submitSign(){
        if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
            ToastUtil.showShortStr("网络异常了，请检查网络连接后重试");
            return;
        }
        if (StringUtil.isEmpty(chosenReason) && signType.equals("cancel")){
            ToastUtil.showShortStr("请选择原因");
            return;
        }
        if (StringUtil.isEmpty(reasonDes.getText().toString()) && !signType.equals("cancel")){
            ToastUtil.showShortStr("请填写理由");
            return;
        }
        String reason = reasonDes.getText().toString();
        switch (signType){
            case "cancel":
                // Ids are sent as decimal strings; cancel sends the preset reason plus the typed
                // text and no applyId, while the other two types send applyId and the typed text
                // only.
                this.presenter.cancelSign(String.valueOf(jobId), chosenReason, reason);
                break;
            case "applycancel":
                this.presenter.applyCancelSign(String.valueOf(jobId), String.valueOf(applyId), reason);
                break;
            case "applycomplete":
                this.presenter.applyCompleteSign(String.valueOf(jobId), String.valueOf(applyId), reason);
                break;
        }
    }

    @Override
    public void handleSignResult(BaseResponse baseResponse) {
        BroadcastUtil.sendBroad(this, "UPDATE_SIGN_FRAGMENT_DATA", null);

        Bundle b = new Bundle();
        b.putBoolean("refreshNum", true);
        BroadcastUtil.sendBroad(this, "UPDATE_ME_FRAGMENT_DATA", b);

        switch (signType){
            case "cancel":
                ToastUtil.showShortStr("取消报名成功");
                // setResult comes before finish so the launching screen receives RESULT_OK;
                // WorkDetailRefresh is broadcast for all three types.
                setResult(RESULT_OK);
                BroadcastUtil.sendBroadCast(SignHandleActivity.this, "WorkDetailRefresh");
                finish();
                break;
            case "applycancel":
                ToastUtil.showShortStr("申请取消工作成功");
                setResult(RESULT_OK);
                BroadcastUtil.sendBroadCast(SignHandleActivity.this, "WorkDetailRefresh");
                finish();
                break;
            case "applycomplete":
                ToastUtil.showShortStr("申请完成工作成功");
                BroadcastUtil.sendBroadCast(SignHandleActivity.this, "WorkDetailRefresh");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}

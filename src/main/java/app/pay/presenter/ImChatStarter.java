/*
 * Opens a one-to-one chat for a part-time job. It asks the server for the company's IM account by
 * job id while a loading dialog shows, then routes to the p2p message screen with the chat info
 * and both ids. finishActivity sets, in builder style, whether the host activity closes once the
 * request completes.
 */
package app.pay.presenter;

import com.obdatix.common.entity.IMAccount;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import app.util.ToastUtil;
import app.net.ApiFactory;
import app.api2.ApplyApi;
import app.router.ArouterNavigator;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ImChatStarter {

    public BaseActivity activity;

    public boolean finishOnComplete;

    public ImChatStarter(BaseActivity activity) {
        this.activity = activity;
    }

    public ImChatStarter finishActivity(boolean finish){
        this.finishOnComplete = finish;
        return this;
    }

    public void startP2PSession(long partJobId, long partJobApplyId) {
        // instanceof is false for null, so this check also stops when no activity is set.
        if (!(activity instanceof BaseActivity)){
            ToastUtil.showShortStr("暂时无法进行在线聊天");
            return;
        }
        if (partJobId<1){
            ToastUtil.showShortStr("暂时无法进行在线聊天");
            return;
        }
        // Ids below 1 return above and never reach this request.
        ApiFactory.create(ApplyApi.class).getCompanyImInfoByPartJobId(partJobId)
                .compose(new DefaultTransformer<>(activity))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        activity.showLoadingDialog();
                    }
                }).subscribe(new ToastObserver<BaseResponse<IMAccount>>(activity) {


            @Override
            public void onComplete() {
                activity.dismissLoadingDialog();
                // The flag is read when the request completes, not when startP2PSession was
                // called; onComplete follows onNext, so navigation starts before the activity
                // finishes.
                if (finishOnComplete && activity!=null){
                    activity.finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(BaseResponse<IMAccount> resp) {
                if (resp==null || resp.getData()==null){
                    ToastUtil.showShortStr("获取IM账号失败，请稍后重试");
                    return;
                }
                try {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(1);//p2p chat
                    // The chat id is the tengxunId of the returned account, and both job ids
                    // travel as extras alongside it.
                    chatInfo.setId(resp.getData().tengxunId);
                    ArouterNavigator.newInstance("/message/p2pMessage")
                            .withSerializable("chatInfo",chatInfo)
                            .withLong("partJobApplyId",partJobApplyId)
                            .withLong("partJobId",partJobId)
                            .navigation(activity);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }


}

/*
 * Drives the task home screen through a series of requests. Each one builds a parameter map, runs
 * through DefaultTransformer and the view's lifecycle binding, unwraps BaseResponse and reports to
 * HomeView callbacks. getNewTaskHome loads the home data and always requests the incentive number
 * as well. Its onNext then starts the top-tab request and may start the directional-ticket
 * request. The nullable newUserFlag is state shared with queryTicket: null means undecided,
 * whichever of the two answers first sets it, and resetCheck returns it to null. When queryTicket
 * is triggered by a swipe and both the flag and the server's newUser are true, it chains into
 * receiveTicket.
 */
package app.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.task.entity.CpaFinshAdData;
import com.obdatix.customer.task.entity.CpaUserInfo;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.customer.task.entity.TicketDetailBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import app.util.DateUtil;
import app.util.ListUtil;
import app.util.ToastUtil;
import app.util.log.LogUtils;
import app.task.callback.HomeContract;
import com.obdatix.customer.task.api.IncentiveApi;
import com.obdatix.customer.task.api.TicketApi;
import app.net.ApiFactory;
import app.util2.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 主要描述：任务首页Presenter
 *
 */
public class TaskHomePresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {
    /**
     * Created once in the constructor and used by every request here except queryTicket and
     * receiveTicket, which build their own TicketApi per call.
     */
    public IncentiveApi taskService;

    /**
     * Sent as the payType parameter, so the home request always carries "0".
     */
    public static final int DEFAULT_STATUS = 0;
    public static final String TYPE_CPA = "5";
    public static final String TYPE_TOP_TAB = "4";
    /**
     * 是否为新人
     */
    public Boolean newUserFlag;


    /**
     * taskService must exist before any request method runs, since those methods dereference it
     * without a null check.
     */
    public TaskHomePresenter(HomeContract.HomeView view) {
        super(view);
        taskService = ApiFactory.create(IncentiveApi.class);
    }

    /**
     * 任务首页的任务数据
     */
    @Override
    public void getNewTaskHome(boolean isSwipeRefresh) {
        // Only two fixed parameters are sent; isSwipeRefresh affects the UI handling, not the
        // request.
        Map<String, String> map = new HashMap<>();
        map.put("payType", String.valueOf(DEFAULT_STATUS));
        map.put("deviceOS", "Android");
        taskService.getNewTaskHome(map)
                .compose(new DefaultTransformer<Response<BaseResponse<NewTaskHomeBean>>, BaseResponse<NewTaskHomeBean>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<NewTaskHomeBean>>bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    //设计规约，接口下拉状态不为空时，才执行显示loading操作
                    if (isSwipeRefresh) {
                        // Only pull-to-refresh loads show the swipe loader; a plain load shows no
                        // progress at all.
                        mView.showSwipeProgress();
                        LogUtils.i("-->", "getNewTaskHome show loading");
                    }
                })
                .map(new Function<BaseResponse<NewTaskHomeBean>, NewTaskHomeBean>() {
                    @Override
                    public NewTaskHomeBean apply(BaseResponse<NewTaskHomeBean> baseResponse) throws Exception {
                        // If getData() returns null, RxJava 2 rejects the null mapped value with a
                        // NullPointerException, so the observer's error path runs instead of
                        // onNext.
                        return baseResponse.getData();
                    }
                })
                .subscribe(new ToastObserver<NewTaskHomeBean>(mView.getViewActivity()) {
                    @Override
                    public void onBadNetError(Throwable throwable) {
                        super.onBadNetError(throwable);
                        // For a non-swipe load, only the inherited error handling runs and the
                        // layout is left as it was.
                        if (isSwipeRefresh) {
                            mView.hideSwipeProgress();
                            mView.showBadNet();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the swipe loader even when none was shown, so a non-swipe load
                        // that overlaps a refresh also ends that refresh's loader.
                        mView.hideSwipeProgress();
                    }

                    @Override
                    public void onServerError(Throwable throwable) {
                        super.onServerError(throwable);
                        if (isSwipeRefresh) {
                            mView.hideSwipeProgress();
                            mView.severError();
                        }
                    }

                    @Override
                    public void onNext(NewTaskHomeBean taskHomeBean) {
                        LogUtils.i("-->", "getNewTaskHome --> onNext");
                        // Top tabs are requested only after home data has arrived, so a failed
                        // home load never fetches tabs.
                        fetchTaskTopTab();
                        boolean isPopup = SPUtil.getTaskHomeNewTaskPopup(mView.getViewActivity());
                        LogUtils.i("-->", "isPopup = " + isPopup);
                        //如果是新人，弹出加息券框体，否则保持默认状态
                        if (isPopup) {
                            //弹出加息券框体
                            fetchDirectionalTicket();
                            // Writing false makes this branch run at most once until the stored
                            // value becomes true again. Setting newUserFlag to false as well sends
                            // any later queryTicket answer down its non-first branch.
                            SPUtil.setTaskHomeNewTaskPopup(mView.getViewActivity(), false);
                            newUserFlag = false;
                        } else {
                            //newUserFlag 尚未赋值时才请求定向券; a flag queryTicket already set
                            // from the server's answer stays as it is.
                            if (null == newUserFlag) {
                                // Example: on a first load with no stored popup and no earlier
                                // queryTicket answer, newUserFlag is null, so the ticket is
                                // fetched once and the flag becomes false; a second refresh finds
                                // false and skips the fetch.
                                fetchDirectionalTicket();
                                newUserFlag = false;
                            }
                        }
                        // The tab and ticket requests above are only started here; their results
                        // reach the view later through their own callbacks.
                        mView.updateData(taskHomeBean);
                    }
                });
        //请求激励信息入口
        getIncentiveNumber();
    }



    /**
     * 顶部Tab信息
     */
    private void fetchTaskTopTab() {
        // Sends one fixed resourceType value, and the unwrapped list, empty or not, goes straight
        // to showTaskTopTab.
        Map<String, String> map = new HashMap<>();
        map.put("resourceType", "68");
        taskService.getTaskTopTabList(map).compose(new DefaultTransformer<Response<BaseResponse<List<JumpEntity>>>, BaseResponse<List<JumpEntity>>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<JumpEntity>>>
                        bindToLifecycle())
                .map(new Function<BaseResponse<List<JumpEntity>>, List<JumpEntity>>() {
                    @Override
                    public List<JumpEntity> apply(BaseResponse<List<JumpEntity>> baseResponse) throws Exception {
                        return baseResponse.getData();
                    }
                })
                .subscribe(new BaseObserver<List<JumpEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<JumpEntity> jumpEntities) {
                        mView.showTaskTopTab(jumpEntities);
                    }

                    // Left empty because this request shows no loader that would need hiding.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void getCpaUserInfo() {
        taskService.getCpaUserInfo(new HashMap<>())
                .compose(new DefaultTransformer<Response<BaseResponse<CpaUserInfo>>, BaseResponse<CpaUserInfo>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<CpaUserInfo>>
                        bindToLifecycle())
                .map(new Function<BaseResponse<CpaUserInfo>, CpaUserInfo>() {
                    @Override
                    public CpaUserInfo apply(BaseResponse<CpaUserInfo> baseResponse) throws Exception {
                        return baseResponse.getData();
                    }
                })
                .subscribe(new BaseObserver<CpaUserInfo>(mView.getViewActivity()) {
                    @Override
                    public void onNext(CpaUserInfo cpaUserInfo) {
                        // The cuid is forwarded only when a user info object actually arrives.
                        if (cpaUserInfo != null) {
                            mView.noticeCpaInitOrRefresh(cpaUserInfo.cuid);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void getCpaTaskFinish() {
        taskService.getCpaTaskFinish(new HashMap<>())
                .compose(new DefaultTransformer<Response<BaseResponse<List<CpaFinshAdData>>>, BaseResponse<List<CpaFinshAdData>>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<CpaFinshAdData>>>
                        bindToLifecycle())
                .map(new Function<BaseResponse<List<CpaFinshAdData>>, List<CpaFinshAdData>>() {
                    @Override
                    public List<CpaFinshAdData> apply(BaseResponse<List<CpaFinshAdData>> baseResponse) throws Exception {
                        return baseResponse.getData();
                    }
                })
                .subscribe(new BaseObserver<List<CpaFinshAdData>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<CpaFinshAdData> cpaUserInfo) {
                        // A null or empty list shows nothing.
                        if (ListUtil.isEmpty(cpaUserInfo)) {
                            return;
                        }
                        // Example: for a list whose first adname is A, one item gives
                        // "A试玩完成，奖励已发放", and three items give "A等3个应用试玩完成，奖励已发放"; only the first
                        // name is ever shown.
                        if (cpaUserInfo.size() == 1) {
                            mView.cpaTaskFinishToast(cpaUserInfo.get(0).adname + "试玩完成，奖励已发放");
                        } else {
                            mView.cpaTaskFinishToast(cpaUserInfo.get(0).adname + "等" + cpaUserInfo.size() + "个应用试玩完成，奖励已发放");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求激励数量信息
     */
    @Override
    public void getIncentiveNumber() {
        Map<String, String> map = new HashMap<>();
        // The response is not unwrapped with map here, so missing data is silently skipped in
        // onNext rather than ending in the error path.
        taskService.getIncentiveNumber(map)
                .compose(new DefaultTransformer<Response<BaseResponse<IncentiveNumberResp>>, BaseResponse<IncentiveNumberResp>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<IncentiveNumberResp>>
                        bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<IncentiveNumberResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<IncentiveNumberResp> baseResponse) {
                        // Both a null wrapper and null data end the call quietly, with no toast.
                        if (null == baseResponse || null == baseResponse.getData()) {
                            return;
                        }
                        mView.showIncentiveNumber(baseResponse.getData());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求激励任务信息
     */
    @Override
    public void getIncentiveTask(String businessType) {
        Map<String, String> map = new HashMap<>();
        map.put("businessType", businessType);
        // Uses the full-screen progress rather than the swipe loader; it is hidden again in
        // onComplete.
        taskService.getIncentiveTask(map)
                .compose(new DefaultTransformer<Response<BaseResponse<TaskIncentiveResp>>, BaseResponse<TaskIncentiveResp>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<TaskIncentiveResp>>
                        bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new BaseObserver<BaseResponse<TaskIncentiveResp>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<TaskIncentiveResp> baseResponse) {
                        if (null == baseResponse || null == baseResponse.getData()) {
                            return;
                        }
                        // The view receives only non-null incentive data.
                        mView.showIncentiveTask(baseResponse.getData());
                    }
                });
    }

    /**
     * 定向券信息
     *
     */
    private void fetchDirectionalTicket() {
        // Called only from getNewTaskHome's onNext; whether the popup appears is decided in
        // handleDirectionalTicket.
        taskService.getDirectionalTicket(new HashMap<>())
                .compose(new DefaultTransformer<Response<BaseResponse<List<DirectionalTicketBean>>>, BaseResponse<List<DirectionalTicketBean>>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<List<DirectionalTicketBean>>>
                        bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<DirectionalTicketBean>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<DirectionalTicketBean>> listBaseResponse) {
                        handleDirectionalTicket(listBaseResponse);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 处理定向券数据
     */
    private void handleDirectionalTicket(BaseResponse<List<DirectionalTicketBean>> listBaseResponse) {
        if (null == listBaseResponse) {
            return;
        }
        // The data list is passed to the popup as is, and may be null.
        List<DirectionalTicketBean> directionalTickets = listBaseResponse.getData();
        // Only the cached date is read here. Example: if the cache is null or holds a different
        // date, the popup shows; if it equals today's date formatted with DATE_PATTERN, it is
        // skipped.
        String cacheDate = SPUtil.getDirectionalTicketDate(mView.getViewActivity());
        //当天弹出过则不弹出，没有弹出过则弹出
        if (null == cacheDate || !cacheDate.equals(DateUtil.getNowTime(DateUtil.DATE_PATTERN))) {
            mView.showDirectionalTicketPopup(directionalTickets);
        }
    }



    @Override
    public void queryTicket(boolean fromSwipe) {
        // A new TicketApi is created on every call rather than reusing taskService.
        TicketApi ticketService = ApiFactory.create(TicketApi.class);
        ticketService.queryTicket(new HashMap<>())
                .compose(new DefaultTransformer<Response<BaseResponse<OrienteerInfoVO>>, BaseResponse<OrienteerInfoVO>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(new Function<BaseResponse<OrienteerInfoVO>, OrienteerInfoVO>() {
                    @Override
                    public OrienteerInfoVO apply(BaseResponse<OrienteerInfoVO> orienteerInfoVOBaseResponse) throws Exception {
                        return orienteerInfoVOBaseResponse.getData();
                    }
                })
                .subscribe(new ToastObserver<OrienteerInfoVO>(mView.getViewActivity()) {

                    // Both completion and error end the swipe loader, so a refresh that triggered
                    // this query never stays spinning.
                    @Override
                    public void onComplete() {
                        mView.hideSwipeProgress();
                        LogUtils.i("-->", "queryTicket --> onComplete --> close loading");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // The inherited handling runs first, and the loader is hidden afterwards.
                        super.onError(ex);
                        mView.hideSwipeProgress();
                        LogUtils.i("-->", "queryTicket --> onError --> close loading");
                    }

                    @Override
                    public void onNext(OrienteerInfoVO infoVO) {
                        LogUtils.i("-->", "queryTicket --> onNext");
                        //分派弹出框
                        if (null == newUserFlag) {
                            //第一次请求数据时，要不要弹出框由服务器决定
                            newUserFlag = infoVO.newUser;
                            // The first answer always opens the ticket window; the server's
                            // newUser value only decides what the flag becomes.
                            mView.showTicketWindow(infoVO);
                        } else {
                            //不是第一次请求数据
                            if (fromSwipe) {
                                //下拉主动触发的请求，会手动领取加息券
                                if (!newUserFlag || !infoVO.newUser) {
                                    // Example: after getNewTaskHome has set the flag to false, a
                                    // swipe always shows this toast. Only when the flag is true
                                    // and the server also says newUser does the swipe call
                                    // receiveTicket(true).
                                    mView.hideProgress();
                                    ToastUtil.showLongStr("你不满足新人加薪券的条件哦");
                                } else {
                                    //领取加息券
                                    receiveTicket(true);
                                }
                            }
                            //不论怎样都要结束Loading
                            mView.hideProgress();
                        }
                    }
                });
    }

    @Override
    public void receiveTicket(boolean fromSwipe) {
        TicketApi ticketService = ApiFactory.create(TicketApi.class);
        // doOnSubscribe sits before the lifecycle binding and shows a progress message with its
        // own text, which onComplete hides.
        ticketService.receiveTicket(new HashMap<>())
                .compose(new DefaultTransformer<Response<BaseResponse<List<TicketDetailBean>>>, BaseResponse<List<TicketDetailBean>>>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress("正在领取加薪券...");
                        LogUtils.i("-->", "receiveTicket show loading");
                    }
                })
                .compose(mView.bindToLifecycle())
                .filter(listBaseResponse -> listBaseResponse.getData() != null)
                .map(new Function<BaseResponse<List<TicketDetailBean>>, List<TicketDetailBean>>() {
                    @Override
                    public List<TicketDetailBean> apply(BaseResponse<List<TicketDetailBean>> listBaseResponse) throws Exception {
                        return listBaseResponse.getData();
                    }
                })
                .subscribe(new BaseObserver<List<TicketDetailBean>>(mView.getViewActivity()) {


                    @Override
                    public void onComplete() {
                        LogUtils.i("-->", "receiveTicket --> onComplete --> close loading");
                        //不论怎样都要结束Loading
                        mView.hideProgress();
                        // Reached whether or not any ticket data came back, so the view is told
                        // about every completed receive attempt together with whether a swipe
                        // started it.
                        mView.receiveTickets(fromSwipe);
                    }

                    @Override
                    public void onNext(List<TicketDetailBean> ticketBeans) {
                        // The received list is only logged; the view is notified solely through
                        // receiveTickets in onComplete.
                        LogUtils.i("-->", "receiveTicket --> onNext");
                    }
                });
    }

    /**
     * With the flag back to null, the next queryTicket answer decides again from the server's
     * newUser value. The next getNewTaskHome also fetches the directional ticket again if the
     * stored popup flag is off.
     */
    public void resetCheck() {
        newUserFlag = null;
    }
}

/*
 * Runs a one-to-one IM chat screen. It builds the chat layout, a title bar, and a collapsible top
 * panel holding job details and phone/WeChat contact-exchange buttons. Server calls through
 * MessageApi, and LiveData from ChatViewModel, fill that panel, maintain the phrase list and drop
 * local tip messages into the conversation. The fields jobApplyId, jobId, blackStatus,
 * phoneEnabled and wechatEnabled decide which top actions are shown and clickable, and
 * setMessageExtra copies the two IDs into outgoing messages. Lifecycle order matters: onCreate
 * gets the view model and registers receivers, onViewCreated reads arguments and observers,
 * onActivityCreated builds views, and onDestroy releases everything.
 */
package com.obdatix.customer.message.im.chat;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.obdatix.common.component.tag.entity.LabelStyle;
import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.CommonLoginInterceptor;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.ageementView.AgreementView;
import com.obdatix.common.view.dialog.QtsImageSimpleDialog;
import com.obdatix.common.view.dialog.QtsNormalDialog;
import com.obdatix.customer.message.R;
import com.obdatix.customer.message.entity.ContactExchangeMessage;
import com.obdatix.customer.message.entity.ContactsStatus;
import com.obdatix.customer.message.entity.ExchangeInfoBean;
import com.obdatix.customer.message.entity.IMBusinessEntity;
import com.obdatix.customer.message.entity.JobInfoWithDesMessage;
import com.obdatix.customer.message.entity.LocationMessage;
import com.obdatix.customer.message.entity.SessionMessageInfoBean;
import com.obdatix.customer.message.im.MessageMoreActivity;
import com.obdatix.customer.message.im.QtsPhotoViewActivity;
import com.obdatix.customer.message.im.chat.viewholder.ComplaintTipsViewHolder;
import com.obdatix.customer.message.im.chat.viewholder.ContactExchangeConfirmVH;
import com.obdatix.customer.message.im.chat.viewholder.ContactExchangeSelectVH;
import com.obdatix.customer.message.im.chat.viewholder.ContactExchangeTipsViewHolder;
import com.obdatix.customer.message.im.chat.viewholder.ContactExchangeViewHolder;
import com.obdatix.customer.message.im.chat.viewholder.ContactInfoViewHolder;
import com.obdatix.customer.message.im.chat.viewholder.CustomImageViewHolder;
import com.obdatix.customer.message.im.chat.viewholder.JobInfoViewHolder;
import com.obdatix.customer.message.im.chat.viewholder.JumpCardViewHolder;
import com.obdatix.customer.message.im.chat.viewholder.LocationViewHolder;
import com.obdatix.customer.message.im.chat.viewholder.WarningTipsViewHolder;
import com.obdatix.customer.message.im.chat.viewmodle.ChatViewModel;
import com.obdatix.customer.message.im.module.contact.EditContactDialog;
import com.obdatix.customer.message.im.module.warning.WarningManager;
import com.obdatix.customer.message.widget.ImSafetyWarningDialog;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvvm.BaseViewModelFragment;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.mobile.qtsui.dialog.QtsImageDialog;
import com.quanovan.mobile.qtstim.modules.chat.QChatLayout;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.BaseChatViewHolder;
import com.quanovan.mobile.qtstim.modules.chat.viewholder.EmptyViewHolder;
import com.quanovan.mobile.qtstim.modules.message.InfoBaseMessage;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IDistanceProvider;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity;
import com.tencent.qcloud.tim.uikit.component.phrase.PhraseBean;
import com.tencent.qcloud.tim.uikit.component.phrase.PhraseFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.CustomBaseMessage;
import com.tencent.qcloud.tim.uikit.modules.message.CustomCommonMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.TipsMessage;
import com.tencent.qcloud.tim.uikit.utils.ElemTransformCompat;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.zhy.view.flowlayout.FlowLayout;
import app.job.popup.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import app.core.common.config.ActivityTypes;
import lib.app.common.event.PartJobApplyEvent;
import lib.app.common.popup.TrackPopup;
import app.trace.util.TrackingHelper;
import app.util.ChannelConfig;
import app.util.ListUtil;
import app.util.PermissionHelper;
import app.util.ServiceChatUtil;
import app.util.StringUtil2;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.util2.LoadingDialog;
import app.message.MessageApplication;
import message.api.MessageApi;
import lib.app.feature.message.ui.phrase.popup.PhraseEditPopup;
import app.net.ApiFactory;
import app.router.ArouterNavigator;
import app.eventbus.QEventBus;
import app.imageloader.ImageLoaderProvider;
import lib.core.tim.chat.LoginManager;
import lib.core.tim.chat.helper.ChatLayoutHelper;
import lib.core.tim.chat.helper.PermissionDialogHelper;
import lib.core.tim.chat.listener.JobClickListener;
import lib.core.tim.chat.listener.TimMessageListener;
import app.im.util.BlockBroadcastHelper;
import config.remote.RemoteConfig;
import analytics.click.EventTracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

/**
 * Relies on BaseViewModelFragment for getViewModel and isAddAndAttachSafe. Most UI-touching
 * methods here return early when isAddAndAttachSafe() is false, so async callbacks that land after
 * detachment do nothing.
 */
public class ChatFragment extends BaseViewModelFragment {


    private static final String TAG = ChatFragment.class.getSimpleName();
    /**
     * These three codes mirror the ChatLayoutStatusListener callbacks registered in
     * setupTopAction. refreshTopActions switches on them to cap which exchange buttons can be
     * used.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_BLACK = 1;
    public static final int STATUS_OUT_TIME = 2;
    private View rootView;
    private View fragmentView;

    private QChatLayout chatLayout;
    private PhraseEditPopup phraseEditPopup;
    /**
     * Both flags start false and are set to true only in loadContactsStatus when the status call
     * returns data. refreshTopActions combines them with blackStatus.
     */
    private boolean phoneEnabled;
    private boolean wechatEnabled;
    private MessageApi chatService;
    private ChatInfo chatInfo;
    private Disposable phraseDisposable;
    /**
     * Defaults to 0, which is STATUS_NORMAL, until the chat layout reports a status.
     */
    private int blackStatus;
    private BroadcastReceiver blackStateReceiver;
    private TrackPopup trackPopup;
    private LoadingDialog loadingDialog2;
    private BroadcastReceiver phraseRefreshReceiver;
    private ChatLayoutHelper chatLayoutHelper;
    /**
     * Holds the phrase, phrase-add and event-bus subscriptions, and is disposed in onDestroy.
     * RxJava disposes at once any disposable added after that.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ChatViewModel chatViewModel;
    /**
     * Built once in onViewCreated with a custom layout centred on screen, then reused for every
     * phrase that is added successfully.
     */
    private Toast addSuccessToast;
    private TimMessageListener timMessageListener;
    private WarningManager warningManager;

    /**
     * 顶部Top Action部分
     */
    private View topActionView;
    private LinearLayout customerServiceLayout;
    private LinearLayout phoneLayout;
    private TextView phoneText;
    private LinearLayout wechatLayout;
    private TextView wechatText;
    private ExpandableLayout expandableLayout;
    private FrameLayout jobInfoLayout;
    private TextView jobTitleText;
    private TextView salaryText;
    private TextView distanceText;
    private TextView addressText;
    private TextView jobDescText;
    private TagFlowLayout labelsLayout;
    private LinearLayout addressLayout;

    /**
     * A value of zero or less means unknown. It is taken from the arguments, then from ChatInfo,
     * then from the server, and each later source fills it only while it is still unknown.
     */
    private long jobApplyId;
    private long jobId;
    private EditContactDialog editContactDialog;
    /**
     * Time of the last click that actually opened the safety dialog. It backs a 500 ms debounce on
     * the safety float view.
     */
    private long lastSafeClickTime;
    /**
     * These TrackPositionIdEntity values are passed unchanged to TrackHelper and TrackingHelper to
     * tag click and exposure events.
     */
    private TrackPositionIdEntity safeTipTrack = new TrackPositionIdEntity(1202L, 3001L);
    private View shadowView;
    private View expandView;
    private TitleBarLayout titleBar;
    private TrackPositionIdEntity jobTrack = new TrackPositionIdEntity(1202L, 2001L);
    private TrackPositionIdEntity contactDialogTrack = new TrackPositionIdEntity(1202L, 1301L);
    private View addressDivider;
    private Disposable safeTipsDisposable;
    private ValueAnimator heightAnimator;
    /**
     * Shared tracking payload. onViewCreated sets businessType 1 and businessId to jobId when a
     * job is known; otherwise it stays empty.
     */
    private JumpEntity jumpEntity = new JumpEntity();
    private PermissionComplianceManager permissionManager2 = new PermissionComplianceManager();
    private PermissionDialogHelper permissionDialogHelper;


    @Override
    public int getLayoutId() {
        return R.layout.chat_fragment;
    }

    /**
     * Asks the V2TIM friendship manager for the peer's profile. If the chat ID is empty the
     * request list is empty. On success, the nickname becomes the title and orgName becomes the
     * subtitle when present and different from the nickname; failures change nothing.
     */
    private void loadPeerProfile() {
        List<String> imAccounts = new ArrayList<>();
        if (!TextUtils.isEmpty(chatInfo.getId())) {
            imAccounts.add(chatInfo.getId());
        }
        V2TIMManager.getFriendshipManager().getFriendsInfo(imAccounts, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                String errorMessage = "加载双方信息失败 " + code + ":" + code;
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // This runs from onViewCreated, before setupTitleBar assigns titleBar in
                // onActivityCreated. A reply that arrives first is therefore dropped, and
                // setupTitleBar's own profile query fills the title instead.
                if (titleBar == null) {
                    return;
                }
                if (v2TIMFriendInfoResults.size() > 0) {
                    //获取对应引用
                    V2TIMUserFullInfo userProfile = v2TIMFriendInfoResults.get(0).getFriendInfo().getUserProfile();
                    if (userProfile != null && !TextUtils.isEmpty(userProfile.getNickName())) {
                        String nickName = userProfile.getNickName();
                        titleBar.setTitle(nickName, ITitleBarLayout.POSITION.MIDDLE);
                        if (userProfile.getCustomInfo() != null && userProfile.getCustomInfo().containsKey("orgName")) {
                            // Custom info values are byte arrays in the V2TIM SDK, so they are
                            // turned into text with the platform default charset.
                            String orgName = new String(userProfile.getCustomInfo().get("orgName"));
                            if (!TextUtils.isEmpty(orgName) && !orgName.equals(nickName)) {
                                titleBar.setSubTitle(new String(userProfile.getCustomInfo().get("orgName")));
                            }
                        }
                        titleBar.getRightIcon().setVisibility(View.VISIBLE);
                        titleBar.setRightIcon(R.drawable.title_more);
                    }
                }
            }
        });
    }

    /**
     * Used when a job ID is known but the apply ID is not. It only fills jobApplyId if it is still
     * zero or less, marks userContacted, and republishes the IDs through setMessageExtra.
     */
    private void loadApplyIdFromServer() {
        if (!isAddAndAttachSafe() || chatService == null || chatInfo == null || TextUtils.isEmpty(chatInfo.getId())) {
            return;
        }
        chatService.getBizIdByIMAccountId(chatInfo.getId())
            .compose(new DefaultTransformer<>(getActivity()))
            .subscribe(new ToastObserver<BaseResponse<IMBusinessEntity>>(getActivity()) {
                @Override
                public void onNext(BaseResponse<IMBusinessEntity> imBusinessEntityBaseResponse) {
                    if (!isAddAndAttachSafe()){
                        return;
                    }
                    IMBusinessEntity data = imBusinessEntityBaseResponse.getData();
                    if (data != null) {
                        // Keeps an ID that came from the arguments, or from an earlier reply, from
                        // being overwritten.
                        if (jobApplyId <= 0){
                            userContacted = true;
                            jobApplyId = data.partJobApplyId;
                            setMessageExtra();
                        }
                    }
                }

                @Override
                public void onComplete() {
                }
            });
    }


    /**
     * Used when both IDs are unknown. It fills each missing ID from the server reply, shows the
     * job panel through getPartJobInfo or hides it, and republishes the IDs. onComplete then
     * decides whether the top panel appears.
     */
    private void loadBusinessInfo() {
        if (!isAddAndAttachSafe()) {
            return;
        }
        if (chatService == null || chatInfo == null || TextUtils.isEmpty(chatInfo.getId())) {
            return;
        }
        chatService.getBizIdByIMAccountId(chatInfo.getId())
            .compose(new DefaultTransformer<>(getActivity()))
            .subscribe(new ToastObserver<BaseResponse<IMBusinessEntity>>(getActivity()) {
                @Override
                public void onNext(BaseResponse<IMBusinessEntity> imBusinessEntityBaseResponse) {
                    if (!isAddAndAttachSafe()){
                        return;
                    }
                    IMBusinessEntity data = imBusinessEntityBaseResponse.getData();
                    if (data != null) {
                        if (jobApplyId <= 0L){
                            userContacted = true;
                            jobApplyId = data.partJobApplyId;
                        }
                        if (jobId <= 0) {
                            jobId = data.partJobId;
                        }
                        if (jobId > 0) {
                            // The job panel is filled later by the getJobInfo observer registered
                            // in observeViewModel.
                            chatViewModel.getPartJobInfo(jobId);
                        } else {
                            jobInfoLayout.setVisibility(View.GONE);
                        }
                        setMessageExtra();
                    }
                }

                @Override
                public void onComplete() {
                    // For example, a reply with partJobApplyId 0 and partJobId 0 leaves both below
                    // 1. Both buttons keep their exchange labels but lose their icons, and the
                    // panel is hidden. Any known ID instead shows the panel, loads the contact
                    // status and logs exposures.
                    if (jobApplyId < 1 && jobId < 1) {
                        setTopActionEanbleWithText(phoneText, false,"交换电话");
                        setTopActionEanbleWithText(wechatText, false,"交换微信");
                        if (topActionView != null) {
                            topActionView.setVisibility(View.GONE);
                        }
                    } else {
                        if (topActionView != null) {
                            topActionView.setVisibility(View.VISIBLE);
                        }
                        loadContactsStatus();
                        trackExposure();
                    }
                    // Runs last so that official-account and remote IM-config rules override the
                    // visibility set just above.
                    dealTopActionView();
                }
            });
    }

    /**
     * Any non-null status data turns both buttons on. A null body or an error only re-applies the
     * current flags through refreshTopActions, so earlier state is kept.
     */
    private void loadContactsStatus() {
        if (!isAddAndAttachSafe() || chatService == null || chatInfo == null){
            return;
        }

        chatService.getContactsStatus(chatInfo.getId())
            .compose(new DefaultTransformer<>(getActivity()))
            .subscribe(new BaseObserver<BaseResponse<ContactsStatus>>(getActivity()) {
                @Override
                public void onNext(BaseResponse<ContactsStatus> contactsStatusBaseResponse) {
                    if (contactsStatusBaseResponse == null || contactsStatusBaseResponse.getData() == null) {
                        refreshTopActions();
                        return;
                    }
                    //获取数据
                    ContactsStatus contactsStatus = contactsStatusBaseResponse.getData();
                    phoneEnabled = true;
                    wechatEnabled = true;
                    // With no IDs, only the enabled state changes. Otherwise the exchange label
                    // and icon are also restored through setTopActionEanbleWithText, which ends in
                    // refreshTopActions, so blackStatus still caps the result.
                    if (jobApplyId < 1 && jobId < 1) {
                        setTopActionEnabled(phoneText, phoneEnabled);
                        setTopActionEnabled(wechatText, wechatEnabled);
                    } else {
                        setTopActionEanbleWithText(phoneText, phoneEnabled);
                        setTopActionEanbleWithText(wechatText, wechatEnabled);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    refreshTopActions();
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * The enable argument only picks the label and left icon: the exchange text and icon when
     * true, the pending text and no icon when false. Clickability is then reset by
     * refreshTopActions from the fields, so enable false with phoneEnabled true and status normal
     * shows the pending text on a clickable button. Views with any other ID only trigger the
     * refresh.
     */
    public void setTopActionEanbleWithText(TextView textView, boolean enable){
        if (!isAddAndAttachSafe()) {
            return;
        }
        if (textView.getId() == R.id.tv_wechat){
            textView.setText(enable ? "交换微信" : "申请中...");
            textView.setCompoundDrawablesWithIntrinsicBounds(enable ? R.drawable.chat_top_act_wechat : 0, 0, 0, 0);
        } else if (textView.getId() == R.id.tv_phone){
            textView.setText(enable ? "交换电话" : "申请中...");
            textView.setCompoundDrawablesWithIntrinsicBounds(enable ? R.drawable.chat_top_act_phone : 0, 0, 0, 0);
        }
        refreshTopActions();
    }

    /**
     * Like the two-argument form, but the caller supplies the disabled label, and for an official
     * account the phone button always shows the hotline label whatever enable is.
     */
    public void setTopActionEanbleWithText(TextView textView, boolean enable,String textOff){
        if (!isAddAndAttachSafe()) {
            return;
        }
        if (textView.getId() == R.id.tv_wechat){
            textView.setText(enable ? "交换微信" : textOff);
            textView.setCompoundDrawablesWithIntrinsicBounds(enable ? R.drawable.chat_top_act_wechat : 0, 0, 0, 0);
        } else if (textView.getId() == R.id.tv_phone){
            if (isOfficialAccount()) {
                textView.setText("官方热线");
            } else {
                textView.setText(enable ? "交换电话" : textOff);
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(enable ? R.drawable.chat_top_act_phone : 0, 0, 0, 0);
        }
        refreshTopActions();
    }

    /**
     * Needs chatLayout and chatInfo, so it runs from initView after setChatInfo. defaultTitle (the
     * chat name, or a generic merchant label) is only used inside the profile callback when the
     * peer has no nickname.
     */
    private void setupTitleBar() {
        if (chatLayout == null ||  chatInfo == null || chatLayout.getTitleBar() == null) {
            return;
        }
        titleBar = chatLayout.getTitleBar();
        titleBar.setLeftIcon(R.drawable.back_dark);
        String defaultTitle = "";
        if (!TextUtils.isEmpty(chatInfo.getChatName())) {
            defaultTitle = chatInfo.getChatName();
        } else {
            defaultTitle = "招聘商家";
        }

        // Queries the account from the chat manager's current info, which matches chatInfo because
        // initView calls setChatInfo first. The reply may race with loadPeerProfile's, and the
        // later one sets the title.
        if (chatLayout.getChatManager() != null && chatLayout.getChatManager().getCurrentChatInfo() != null){
            List<String> imAccounts = new ArrayList<>();
            if (!TextUtils.isEmpty(chatLayout.getChatManager().getCurrentChatInfo().getId())) {
                imAccounts.add(chatLayout.getChatManager().getCurrentChatInfo().getId());
            }

            // defaultTitle is reassigned above, so it cannot be captured by the anonymous
            // callback. This final copy can.
            String fallbackTitle = defaultTitle;
            V2TIMManager.getFriendshipManager().getFriendsInfo(imAccounts, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                    if (v2TIMFriendInfoResults != null && v2TIMFriendInfoResults.size() > 0) {
                        //获取对应引用
                        V2TIMUserFullInfo userProfile = v2TIMFriendInfoResults.get(0).getFriendInfo().getUserProfile();
                        if (userProfile != null){
                            if (!TextUtils.isEmpty(userProfile.getNickName())){
                                String nickName = userProfile.getNickName();
                                String orgName = "";
                                if (userProfile.getCustomInfo() != null && userProfile.getCustomInfo().containsKey("orgName")) {
                                    orgName = new String(userProfile.getCustomInfo().get("orgName"));
                                }
                                titleBar.setTitle(nickName, ITitleBarLayout.POSITION.MIDDLE);
                                if (!TextUtils.isEmpty(orgName)) {
                                    titleBar.setSubTitle(orgName);
                                }
                            } else {
                                // With no nickname, an orgName value replaces the fallback title.
                                // Otherwise the chat name or generic label is shown.
                                String str = fallbackTitle;
                                if (userProfile.getCustomInfo() != null && userProfile.getCustomInfo().containsKey("orgName")) {
                                    str = new String(userProfile.getCustomInfo().get("orgName"));
                                }
                                titleBar.setTitle(str, ITitleBarLayout.POSITION.MIDDLE);
                                if (!TextUtils.isEmpty("")) {
                                    titleBar.setSubTitle("");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        }

        titleBar.getRightIcon().setVisibility(View.VISIBLE);
        titleBar.setRightIcon(R.drawable.title_more);

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                if (getActivity() != null){
                    getActivity().finish();
                }
            }
        });

        // Only chats whose ChatInfo type is 1 get a handler on the right icon. Others show the
        // icon with no action.
        if (chatInfo.getType() == 1) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    TrackHelper.statisticNewEventActionC(jobTrack,1,jumpEntity);
                    if (chatInfo != null && !TextUtils.isEmpty(chatInfo.getId())) {
                        ArouterNavigator.newInstance("/message/more")
                                .withString(MessageMoreActivity.EXTRA_ACCOUNT_ID, chatInfo.getId())
                                .navigation();
                    } else {
                        ToastUtil.showShortStr("跳转失败");
                    }
                }
            });
        }

        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The popup indexes the message list one below the adapter position, so position 0
                // never has a message to act on.
                if (messageInfo == null || position < 1) {
                    return;
                }
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onRetryClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }
                // Resends the same MessageInfo, with the retry flag set to true.
                chatLayout.sendMessage(messageInfo, true);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }
                // Only the user's own avatar opens the resume route. Taps on the peer's avatar do
                // nothing.
                if (messageInfo.isSelf()) {
                    ArouterNavigator.newInstance("/me/resume_step_one").navigation(view.getContext());
                }
            }

            @Override
            public void onImageClick(View view, int position, MessageInfo messageInfo,List<V2TIMImageElem.V2TIMImage> imageList) {
                // Stores the original and thumbnail variants in PhotoViewActivity's static fields
                // for the viewer to read; large images are skipped. Nothing happens when the
                // message has no local data path.
                if (messageInfo != null && messageInfo.getDataPath() != null) {
                    if (!ListUtil.isEmpty(imageList)) {
                        for (int i = 0; i < imageList.size(); i++) {
                            V2TIMImageElem.V2TIMImage image = imageList.get(i);
                            if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                                PhotoViewActivity.mCurrentOriginalImage = image;
                            } else if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE) {
                                // 大图不处理
                            } else if (image.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                                PhotoViewActivity.mCurrentThumbImage = image;
                            }
                        }
                    }
                    Intent intent = new Intent(TUIKit.getAppContext(), QtsPhotoViewActivity.class);

                    // The activity is started from the application context rather than an
                    // Activity, and Android needs FLAG_ACTIVITY_NEW_TASK for that.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("image_data", messageInfo.getDataPath());
                    intent.putExtra("self_message", messageInfo.isSelf());
                    if (!TextUtils.isEmpty(messageInfo.getId())){
                        intent.putExtra("image_remark", messageInfo.getId());
                    }
                    TUIKit.getAppContext().startActivity(intent);
                }
            }

            @Override
            public void onLinkClick(View view, String url, MessageInfo messageInfo) {
                ArouterNavigator.newInstance("/common/baseweb").withString("prdUrl", url).navigation();
            }
        });


        chatLayout.getMessageLayout().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll of more than 10 px in one step collapses an expanded job
                // panel. Small jitter and upward scrolls leave it open.
                if (dy > 10){
                    if (expandableLayout.getVisibility() == View.VISIBLE && expandableLayout.isExpanded()){
                        expandableLayout.collapse();
                    }
                }
            }
        });
    }

    /**
     * Every observer uses the fragment as lifecycle owner. This is called only from onViewCreated
     * when arguments exist, so it needs chatViewModel from onCreate.
     */
    private void observeViewModel() {
        chatViewModel.getExchangeContactLD().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer contactType) {
                // Each of these three observers adds a type-1005 TipsMessage through
                // sendLocalMessage, with its wording built from getContactTypeLabel.
                TipsMessage tipsMessage = new TipsMessage();
                tipsMessage.setTips("交换"+getContactTypeLabel(contactType)+"请求已发送，请耐心等待商家回复");
                chatLayout.sendLocalMessage(MessageInfoUtil.buildQtsCustomMessage(1005, tipsMessage));
            }
        });
        chatViewModel.getAgreeContactLD().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer contactType) {
                TipsMessage tipsMessage = new TipsMessage();
                tipsMessage.setTips("您已同意对方交换"+getContactTypeLabel(contactType)+"请求，您的"+getContactTypeLabel(contactType)+"已发送");
                chatLayout.sendLocalMessage(MessageInfoUtil.buildQtsCustomMessage(1005, tipsMessage));
            }
        });
        chatViewModel.getRejectContactLD().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer contactType) {
                TipsMessage tipsMessage = new TipsMessage();
                tipsMessage.setTips("您已拒绝对方交换"+getContactTypeLabel(contactType)+"请求");
                chatLayout.sendLocalMessage(MessageInfoUtil.buildQtsCustomMessage(1005, tipsMessage));
            }
        });
        chatViewModel.getContactConfirmStateLD().observe(this, new Observer<List<Boolean>>() {
            @Override
            public void onChanged(List<Boolean> booleans) {

            }
        });
        // Closes any earlier contact editor before opening a new one, so at most one is tracked in
        // editContactDialog. The bundle carries the contact type, peer account and, when present,
        // the message ID for EditContactDialog.
        chatViewModel.getLackContactLD().observe(this, new Observer<ExchangeInfoBean>() {
            @Override
            public void onChanged(ExchangeInfoBean exchangeInfoBean) {
                FragmentActivity context = getActivity();
                if (context != null) {
                    if (editContactDialog != null) {
                        editContactDialog.dismiss();
                    }
                    TraceData data = new TraceData();
                    data.setTracePositon(chatTrack,5);
                    data.remark = exchangeInfoBean.type+"";
                    data.businessType = 1;
                    data.businessId = exchangeInfoBean.partJobId;
                    editContactDialog = new EditContactDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("CONTACT_TYPE", exchangeInfoBean.type);
                    bundle.putString("ACCOUNT_ID", chatInfo.getId());
                    if (!TextUtils.isEmpty(exchangeInfoBean.messageId)) {
                        bundle.putString("MESSAGE_ID", exchangeInfoBean.messageId);
                    }
                    editContactDialog.setArguments(bundle);
                    // On confirm it traces a click at position 15, then passes the four dialog
                    // values with the bean's job ID and swapped/top flags to addContactNo.
                    editContactDialog.setClickCallback(new Function4<Integer, String, String, String, Unit>() {
                        @Override
                        public Unit invoke(Integer integer, String s, String s1, String s2) {
                            TraceData data = new TraceData();
                            data.setTracePositon(chatTrack,15);
                            data.remark = exchangeInfoBean.type+"";
                            data.businessType = 1;
                            data.businessId = exchangeInfoBean.partJobId;
                            TrackingHelper.INSTANCE.traceClickEvent(data);
                            chatViewModel.addContactNo(integer, s, s1, s2, exchangeInfoBean.partJobId,exchangeInfoBean.isSwapped,exchangeInfoBean.isTop);
                            return null;
                        }
                    });

                    // The close callback reuses the exposure TraceData built above, so the close
                    // click is reported at position 5.
                    editContactDialog.setCloseCallback(new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer integer) {
                            TrackingHelper.INSTANCE.traceClickEvent(data);
                            return null;
                        }
                    });
                    TrackingHelper.INSTANCE.traceExposureEvent(data);
                    editContactDialog.show(context.getSupportFragmentManager(), "contact");
                }
            }
        });
        chatViewModel.getEditDialogLD().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean dismiss) {
                // Only a true value closes the editor, and only if one was created.
                if (dismiss && editContactDialog != null) {
                    editContactDialog.dismiss();
                }
            }
        });
        // Shows a confirm dialog for the exchange. Cancel only records click 1. Confirm calls
        // exchangeContactReally with the bean's type, message ID, top flag and job ID, and records
        // click 2. Both buttons are logged as exposed when the dialog opens.
        chatViewModel.getExchangeContactDialogLD().observe(this, new Observer<ExchangeInfoBean>() {
            @Override
            public void onChanged(ExchangeInfoBean exchangeInfoBean) {
                QtsNormalDialog dialog = new QtsNormalDialog(getContext());
                dialog.setText("交换"+getContactTypeLabel(exchangeInfoBean.type)+"尽快联系入岗工作哦", "取消", "确定");
                dialog.setBtnTextColor(ContextCompat.getColor(getContext(), R.color.c_172238),
                    ContextCompat.getColor(getContext(),R.color.c_172238));
                dialog.setBtnBackground(R.drawable.common_gray_bg_f6f7fb_radius_12,
                    R.drawable.green_round_solid_bg_radius_12);
                dialog.setTitleSize(20f);
                dialog.setTitleFeedLine(true);
                dialog.setContentGone(true);
                dialog.setBtnBold(true);
                dialog.setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker.onClick(this, dialog, which);
                        TrackHelper.statisticNewEventActionC(contactDialogTrack,1,jumpEntity);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker.onClick(this, dialog, which);
                        chatViewModel.exchangeContactReally(exchangeInfoBean.type, exchangeInfoBean.messageId, exchangeInfoBean.isTop, exchangeInfoBean.partJobId);
                        TrackHelper.statisticNewEventActionC(contactDialogTrack,2,jumpEntity);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                TrackHelper.statisticNewEventActionP(contactDialogTrack,1,jumpEntity);
                TrackHelper.statisticNewEventActionP(contactDialogTrack,2,jumpEntity);
            }
        });


        chatViewModel.getRecentThirtyDayLD().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                if (chatLayout != null) {
                    chatLayout.updateTimeState(flag);
                }
            }
        });

        chatViewModel.getUpdateMessageStatusLD().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String messageId) {
                //更新消息
                chatLayout.notifyUpdateDataSource(messageId);
            }
        });

        chatViewModel.getSaveMessageInfoLD().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String messageId) {
                // Reloads page status for the chat, keyed to the saved message. initView makes the
                // first call with an empty message ID.
                chatViewModel.fetchPageStatus(chatInfo.getId(), messageId);
            }
        });

        chatViewModel.getJobInfo().observe(this, new Observer<JobInfoWithDesMessage>() {
            @Override
            public void onChanged(JobInfoWithDesMessage jobInfoWithDesMessage) {
                // The distance comes from the IDistanceProvider service, looked up through
                // ARouter, using the job's longitude and latitude turned into strings.
                jobInfoLayout.setVisibility(View.VISIBLE);
                jobTitleText.setText(jobInfoWithDesMessage.getTitle());
                salaryText.setText(jobInfoWithDesMessage.getSalaryDesc());
                String distance = ARouter.getInstance().navigation(IDistanceProvider.class).getDistance(String.valueOf(jobInfoWithDesMessage.getLongitude()), String.valueOf(jobInfoWithDesMessage.getLatitude()));
                String address = jobInfoWithDesMessage.getAddressDetail();
                addressLayout.setVisibility(View.VISIBLE);

                // With a distance of 1.2km and an empty address, the divider hides and only the
                // distance shows. With only an address, the address text is set. With neither, the
                // distance field gets the unrestricted-workplace text. Both present shows both
                // with the divider.
                if (TextUtils.isEmpty(distance) || TextUtils.isEmpty(address)) {
                    addressDivider.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(distance)) {
                        distanceText.setText(distance);
                    } else {
                        if (!TextUtils.isEmpty(address)) {
                            addressText.setText(address);
                        } else {
                            distanceText.setText("不限工作地点");
                        }
                    }
                } else {
                    distanceText.setText(distance);
                    addressDivider.setVisibility(View.VISIBLE);
                    addressText.setText(address);
                }

                // An empty label list hides the flow layout. Otherwise each LabelStyle is inflated
                // into its own item_job_tag view with labelName as text.
                if (ListUtil.isEmpty(jobInfoWithDesMessage.labels)) {
                    labelsLayout.setVisibility(View.GONE);
                } else {
                    TagAdapter tagAdapter = new TagAdapter<LabelStyle>(jobInfoWithDesMessage.labels) {
                        @Override
                        public View getView(FlowLayout parent, int position, LabelStyle style) {
                            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_tag, parent, false);
                            TextView tv = v.findViewById(R.id.tvTag);
                            tv.setText(style.labelName);
                            return v;
                        }
                    };
                    labelsLayout.setAdapter(tagAdapter);
                }
                jobDescText.setText(jobInfoWithDesMessage.jobDesc);
            }
        });
        // Reports contact for this application whenever a PartJobApplyEvent arrives. Before
        // userContacted is set, the stored jobApplyId is used. After it is set, the event's ID
        // wins: userContacted true with an empty event ID and jobApplyId 42 sends "42".
        disposables.add(QEventBus.getInstance().toObservable(this, PartJobApplyEvent.class)
            .subscribe(new Consumer<PartJobApplyEvent>() {
                @Override
                public void accept(final PartJobApplyEvent submitTaskEntity) throws Exception {
                    if (chatViewModel == null) {
                        return;
                    }
                    if (submitTaskEntity == null) {
                        return;
                    }

                    if (!userContacted && jobApplyId > 0) {
                        chatViewModel.setupUserContacted(String.valueOf(jobApplyId));
                    } else {
                        String applyId = "";
                        if (TextUtils.isEmpty(submitTaskEntity.getPartJobApplyId())) {
                            applyId = String.valueOf(jobApplyId);
                        } else {
                            applyId = submitTaskEntity.getPartJobApplyId();
                        }
                        chatViewModel.setupUserContacted(applyId);
                    }
                }
            }));
    }

    /**
     * Called from initView and from the phrase refresh broadcast. Only a successful HTTP reply
     * whose body reports success and carries data replaces the phrase list; errors are ignored.
     */
    private void loadPhrases() {
        if(!isAddAndAttachSafe()){
            return;
        }
        disposables.add(chatService.fetchPhraseList(new HashMap<>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Response<BaseResponse<List<PhraseBean>>>>() {
                @Override
                public void accept(Response<BaseResponse<List<PhraseBean>>> pagingResponseResponse) throws Exception {
                    if (pagingResponseResponse.isSuccessful() && pagingResponseResponse.body() != null && pagingResponseResponse.body().getSuccess() && pagingResponseResponse.body().getData() != null){
                        if(!isAddAndAttachSafe()){
                            return;
                        }
                        chatLayoutHelper.updatePhrase(pagingResponseResponse.body().getData(), chatLayout);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            }));
    }

    private void ensureImLogin() {
        if(!isAddAndAttachSafe()){
            return;
        }
        // Logs into IM again only when the SDK is initialised and LoginManager reports a
        // logged-out state. onResume calls this on each return to the screen.
        if (V2TIMManager.getInstance() != null && BaseManager.getInstance().isInited()) {
            if (LoginManager.isLogout() && getActivity() != null) {
                LoginManager.login();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        markMessagesRead();
    }

    /**
     * Marks the chat read in two places: the server, with sender and receiver accounts, and the
     * V2TIM C2C conversation. Results are only logged or ignored. It also runs in onDestroy, so
     * messages received during the visit count as read.
     */
    private void markMessagesRead(){
        if (chatInfo != null && chatService != null) {
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("fromAccountId",chatInfo.getId());
            hashMap.put("toAccountId",LoginManager.getLoginUser());
            chatService.messageHaveRead(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<BaseResponse>>() {
                    @Override
                    public void accept(Response<BaseResponse> baseResponse) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
            V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    TUIKitLog.i(TAG, "addMessage() markC2CMessageAsRead success");
                }

                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.e(TAG, "addMessage() markC2CMessageAsRead failed, code = " + code + ", desc = " + desc);
                }
            });
        }
    }

    /**
     * Order matters. initDefault must precede customisation; setChatInfo precedes setupTitleBar,
     * which reads the chat manager's current info; and setupTopAction is what starts the job and
     * contact loads.
     */
    private void initView() {
        rootView = fragmentView.findViewById(R.id.rootView);
        chatLayout = fragmentView.findViewById(R.id.chat_layout);
        chatLayout.initDefault();

        if (getActivity() != null) {
            // The remote switch defaults to "1", so the refuse-permission dialog stays on unless
            // remote config sends another value.
            boolean requestPermissionDialogACMSwitch = "1".equals(RemoteConfig.getValue("showRefusePermissionDialog", "1"));
            permissionDialogHelper.requestPermissionDialogACMSwitch(requestPermissionDialogACMSwitch);
            chatLayoutHelper.customizeChatLayout(getActivity(), chatLayout, null);

            chatLayout.getMessageLayout().setRightChatContentFontColor(Color.parseColor("#222222"));

            chatLayoutHelper.setOnAddPhraseClick(new AbsChatLayout.AddPhraseAction() {
                @Override
                public void onAddPhraseClick(String phrase) {
                    if (TextUtils.isEmpty(phrase)) {
                        ToastUtil.showShortStr("常用语不能为空");
                        return;
                    }
                    if (chatLayout.getInputLayout().containPhrase(phrase)){
                        ToastUtil.showShortStr("常用语已存在");
                        return;
                    }
                    if (phrase.length() > PhraseEditPopup.MAX_LENGTH){
                        if (!isAddAndAttachSafe()){
                            return;
                        }
                        new QtsDialog.Builder(getActivity()).withTitle("添加失败")
                                .withContent("常用语不能超过 200 字")
                                .withSinglePositive(true)
                                .withPositive("确定")
                                .show();
                        return;
                    }
                    addPhrase2(phrase);
                }
            }, chatLayout);
            chatLayoutHelper.setPhraseBottomClick(new PhraseFragment.PhraseListener() {
                @Override
                public void onAddClick() {
                    showPhraseEditor();
                }

                @Override
                public void onSetClick() {
                    ArouterNavigator.newInstance("/message/phrase").navigation();
                }
            }, chatLayout);
            chatLayoutHelper.setJobViewHodlerClick(new JobClickListener() {
                @Override
                public void onClick(long jobId) {
                    // Opens the job detail route for the tapped card's job ID, not the fragment's
                    // jobId.
                    ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", jobId).navigation(getActivity());
                    BaseTraceJumpEntity jumpEntity = new JumpEntity();
                    jumpEntity.businessId = jobId;
                    jumpEntity.businessType = 1;
                }

                @Override
                public void onShow(long jobId) {
                    BaseTraceJumpEntity jumpEntity = new JumpEntity();
                    jumpEntity.businessId = jobId;
                    jumpEntity.businessType = 1;
                }
            });

            // Removes a listener left by an earlier initView, so at most one listener from this
            // fragment stays registered with LoginManager.
            if (timMessageListener != null) {
                LoginManager.removeQtsTIMEvent(timMessageListener);
            }
            timMessageListener = new TimMessageListener() {
                @Override
                public void onNewMessage(V2TIMMessage msg) {
                    super.onNewMessage(msg);
                    String userID = msg.getUserID();

                    // Only messages from this chat's peer go to the warning manager, which checks
                    // them against both the warning and shield rules.
                    if (!TextUtils.isEmpty(userID) && chatInfo != null && userID.equals(chatInfo.getId())){
                        warningManager.performReceiveMessage(msg);
                        warningManager.performShieldMessage(msg);
                    }
                }
            };
            LoginManager.addQtsTIMEvent(timMessageListener);
        }

        // Sending records that the user has sent a message. The warning check on successful sends
        // runs only once an apply ID is known, because performSendMessage takes it.
        chatLayout.setQtsMessageListener(new AbsChatLayout.MessageListener() {
            @Override
            public void onSendMessage(MessageInfo msg) {
                if (isAddAndAttachSafe()){
                    DBUtil.setHistorySend(getActivity(), true);
                }
            }

            @Override
            public void onSendSuccess(MessageInfo msg) {
                if (jobApplyId > 0){
                    warningManager.performSendMessage(msg, jobApplyId);
                }
            }

            @Override
            public void onBeforeSendMessage(MessageInfo msg) {

            }
        });

        loadPhrases();
        if (chatInfo != null) {
            chatLayout.setChatInfo(chatInfo);
            chatLayout.setBlackUpdateClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    ArouterNavigator.newInstance("/message/more")
                            .withString(MessageMoreActivity.EXTRA_ACCOUNT_ID, chatInfo.getId())
                            .navigation();
                }
            });
            // Loads page status with an empty message ID. Later reloads come from the
            // getSaveMessageInfoLD observer.
            chatViewModel.fetchPageStatus(chatInfo.getId(), "");
        }

        setupTitleBar();
        setupTopAction();

        // Official-account chats have no bottom input bar; their top panel offers the hotline and
        // the service centre instead.
        if (isOfficialAccount()){
            chatLayout.setBottomLayoutVisible(false);
        }

        chatLayout.getInputLayout().setInputPermissionListener(new InputLayout.InputPermissionListener() {
            @Override
            public boolean onCheckPermission(String permission) {
                // Returns true only when the permission is already granted. On the first ask for
                // camera or storage it starts the compliance request with an explanation; after
                // that it shows the track popup. It returns false in every ungranted case, other
                // permissions included, so the input action does not go on.
                if (PermissionHelper.INSTANCE.isPermissionGranted(getContext(), PermissionComplianceManager.Companion.getCODE_IM(), permission)) {
                    return true;
                } else {
                    if ("android.permission.CAMERA".equals(permission)) {
                        boolean hasRequestCamera = SPUtil.hasRequestCameraPermission(getContext(), PermissionComplianceManager.Companion.getCODE_IM());
                        if (!hasRequestCamera) {
                            permissionManager2.requestPermissions(getActivity(), PermissionComplianceManager.Companion.getCODE_IM(), permission, "为给您提供发送照片，我们需要使用您的摄像功能，请开启相应权限", 100);
                        } else {
                            showTrackPopup("android.permission.CAMERA");
                        }
                    } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                        boolean hasRequestExternal = SPUtil.hasRequestExternalPermission(getContext(), PermissionComplianceManager.Companion.getCODE_IM());
                        if (!hasRequestExternal) {
                            permissionManager2.requestPermissions(getActivity(), PermissionComplianceManager.Companion.getCODE_IM(), permission, "为给您提供发送图片，我们需要使用您的手机存储功能，请开启相应权限", 100);
                        } else {
                            showTrackPopup("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    }
                    return false;
                }
            }
        });
    }

    /**
     * Shows the account-missing toast and returns false when chatInfo or its ID is missing. The
     * exchange buttons use it before calling the view model.
     */
    private boolean isImAccountValid() {
        if (chatInfo == null || TextUtils.isEmpty(chatInfo.getId())) {
            ToastUtil.showShortStr("无法获取IM账号信息，请稍后重试");
            return false;
        }
        return true;
    }

    private void showPhraseEditor() {
        if(!isAddAndAttachSafe()){
            return;
        }
        // Closes any open editor first, so only one popup is on screen. The update path does
        // nothing, because the popup is created in add mode.
        dismissPhraseEditor();
        phraseEditPopup = new PhraseEditPopup(getActivity(), 1, false);
        phraseEditPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
        phraseEditPopup.setSaveListener(new PhraseEditPopup.SaveListener() {
            @Override
            public void onAddClick(String text) {
                addPhrase2(text);
            }

            @Override
            public void onUpdateClick(String text, int position) {

            }
        });
    }

    private void showLoadingDialog() {
        if (!isAddAndAttachSafe()){
            return;
        }
        // Built lazily once and reused. show is skipped while it is already visible, so
        // overlapping requests open one dialog.
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog.LoadingDialogBuilder().build(getActivity());
        }
        if (!loadingDialog2.isShowing()) {
            loadingDialog2.show();
        }
    }


    private void dismissLoadingDialog() {
        if (!isAddAndAttachSafe()){
            return;
        }
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
    }

    private void addPhrase2(final String commonTerm) {
        if (!isAddAndAttachSafe()){
            return;
        }
        // Repeats the duplicate check because the editor path reaches here without the validation
        // in onAddPhraseClick.
        if (chatLayout.getInputLayout() != null && chatLayout.getInputLayout().containPhrase(commonTerm)) {
            ToastUtil.showShortStr("常用语已存在");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("commonTerm", commonTerm);
        disposables.add(chatService.addPhrase(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    showLoadingDialog();
                }
            })
            .subscribe(new Consumer<Response<BaseResponse<PhraseBean>>>() {
                @Override
                public void accept(Response<BaseResponse<PhraseBean>> pagingResponseResponse) throws Exception {
                    if (pagingResponseResponse.isSuccessful() && pagingResponseResponse.body() != null && pagingResponseResponse.body().getSuccess() && pagingResponseResponse.body().getData() != null){
                        if(!isAddAndAttachSafe()){
                            return;
                        }

                        // The submitted text is written onto the returned bean before it joins the
                        // local list, so the list shows exactly what the user typed.
                        pagingResponseResponse.body().getData().setCommonTerm(commonTerm);
                        chatLayoutHelper.addPhrase(pagingResponseResponse.body().getData(), chatLayout);
                        addSuccessToast.show();
                    } else {
                        // A reply without success still completes the stream, and the completion
                        // action closes the loading dialog and editor.
                        ToastUtil.showShortStr("接口异常，请稍后重试");
                    }
                }
            }, new Consumer<Throwable>() {
                // Errors and normal completion both close the loading dialog and the editor; after
                // an error the completion action does not run.
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    dismissLoadingDialog();
                    dismissPhraseEditor();
                    ToastUtil.showShortStr("接口异常，请稍后重试");
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    dismissLoadingDialog();
                    dismissPhraseEditor();
                }
            }));
    }

    private void dismissPhraseEditor() {
        if (!isAddAndAttachSafe()){
            return;
        }
        if (phraseEditPopup != null) {
            phraseEditPopup.dismiss();
        }
    }

    private void setupTopAction() {
        if (chatLayout == null || chatLayout.getContext() == null) {
            return;
        }
        // Inflates the panel with no parent, then binds its views. Fields such as jobInfoLayout,
        // phoneLayout and wechatLayout are set only here, so later callers depend on this having
        // run.
        topActionView = View.inflate(chatLayout.getContext(), R.layout.chat_top_action, null);
        if (topActionView == null){
            return;
        }
        expandView = topActionView.findViewById(R.id.expand_view);
        shadowView = topActionView.findViewById(R.id.viewShadow);
        expandableLayout = topActionView.findViewById(R.id.expandable_layout);
        jobInfoLayout = topActionView.findViewById(R.id.jobInfoLayout);
        jobTitleText = topActionView.findViewById(R.id.tv_job_title);
        salaryText = topActionView.findViewById(R.id.tv_job_salary);
        addressLayout = topActionView.findViewById(R.id.addressLayout);
        distanceText = topActionView.findViewById(R.id.tvJobDistance);
        addressText = topActionView.findViewById(R.id.tvJobAddress);
        jobDescText = topActionView.findViewById(R.id.tvJobDesc);
        addressDivider = topActionView.findViewById(R.id.viewLineAddress);
        labelsLayout = topActionView.findViewById(R.id.tagLabels);
        phoneLayout = topActionView.findViewById(R.id.ll_phone);
        phoneText = topActionView.findViewById(R.id.tv_phone);

        if (jobId > 0) {
            chatViewModel.getPartJobInfo(jobId);
        } else {
            jobInfoLayout.setVisibility(View.GONE);
        }
        // Toggles the panel on ACTION_DOWN and returns true, consuming the whole gesture, so no
        // click listener on these views would fire.
        expandView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    if (expandableLayout.isExpanded()){
                        expandableLayout.collapse();
                    } else {
                        expandableLayout.expand();
                    }
                }
                return true;
            }
        });
        shadowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    if (expandableLayout.isExpanded()){
                        expandableLayout.collapse();
                    } else {
                        expandableLayout.expand();
                    }
                }
                return true;
            }
        });
        // Shared by the job title row and the expandable area. It opens job detail only when jobId
        // is positive.
        View.OnClickListener onTitleBarActionClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onClick(view);
                if (jobId > 0) {
                    ArouterNavigator.newInstance("/jobs/workdetail").withLong("partJobId", jobId).navigation();
                }
            }
        };
        topActionView.findViewById(R.id.jobTitleLayout).setOnClickListener(onTitleBarActionClick);
        expandableLayout.setOnClickListener(onTitleBarActionClick);

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onClick(view);
                long currentTimeMillis = System.currentTimeMillis();
                // Every press within 5000 ms of the last press, throttled ones included, resets
                // the clock. Presses at 0 s, 3 s and 7 s: the first goes through, the second is
                // throttled, and the third is only 4 s after the second, so it is throttled too.
                if (currentTimeMillis - lastPhoneClickTime < 5000) {
                    lastPhoneClickTime = System.currentTimeMillis();
                    ToastUtil.showShortStr("操作太频繁，请稍后重试");
                    return;
                }
                lastPhoneClickTime = System.currentTimeMillis();
                TrackHelper.statisticNewEventActionC(chatTrack,1,jumpEntity);
                // Official accounts dial the stored official phone, or the fixed fallback number
                // when none is stored. ACTION_DIAL only opens the dialer, so no call permission is
                // needed, and a failure to start it is ignored.
                if (isOfficialAccount()) {
                    String phone = DBUtil.getTIMOfficialPhone(view.getContext());
                    if (TextUtils.isEmpty(phone)) {
                        phone = "0000-00000000";
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        view.getContext().startActivity(intent);
                        return;
                    } catch (Exception e){
                        return;
                    }
                }
                if (!isImAccountValid()) {
                    return;
                }
                // Code 5 asks for phone and the WeChat button uses 2, the same codes
                // getContactTypeLabel and checkExchangeState read. The true flag separates these
                // top-bar requests from card requests, which pass false.
                chatViewModel.exchangeContact(5, chatInfo.getId(), true, jobId);
            }
        });

        wechatLayout = topActionView.findViewById(R.id.ll_wechat);
        wechatText = topActionView.findViewById(R.id.tv_wechat);

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onClick(view);
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastWechatClickTime < 5000) {
                    lastWechatClickTime = System.currentTimeMillis();
                    ToastUtil.showShortStr("操作太频繁，请稍后重试");
                    return;
                }
                lastWechatClickTime = System.currentTimeMillis();
                TrackHelper.statisticNewEventActionC(chatTrack,2,jumpEntity);
                if (!isImAccountValid()) {
                    return;
                }

                chatViewModel.exchangeContact(2, chatInfo.getId(), true, jobId);
            }
        });

        // customerServiceLayout is bound only for official accounts, and dealTopActionView relies
        // on that when it shows the layout.
        if (isOfficialAccount()){
            customerServiceLayout = topActionView.findViewById(R.id.ll_customer_service);
            customerServiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.onClick(view);
                    // A non-empty remote serviceUrl opens in the web route under a service-centre
                    // title. Otherwise the service chat utility handles the request.
                    String serviceUrl = RemoteConfig.getValue("serviceUrl", "");
                    if (StringUtil2.isEmpty(serviceUrl)) {
                        ServiceChatUtil.getInstance().toMeiqia(getContext());
                    } else {
                        ArouterNavigator.newInstance("/common/baseweb")
                                .withString("prdUrl", serviceUrl)
                                .withString("title", "服务中心")
                                .navigation();
                    }
                }
            });
            customerServiceLayout.setVisibility(View.VISIBLE);
        }
        if (!isOfficialAccount()) {
            // Non-official chats get a safety badge above the input bar. Its tip text grows in
            // and, three seconds later, shrinks away.
            View safeFloatView = View.inflate(chatLayout.getContext(), R.layout.chat_safe_float_view, null);
            View safeTips = safeFloatView.findViewById(R.id.safeTips);

            ImageView safeLogo = safeFloatView.findViewById(R.id.safeLogo);
            ImageLoaderProvider.getLoader().displayResource(safeLogo, R.drawable.icon_chat_safe);
            chatLayout.addTopInputLayout(safeFloatView);

            TrackHelper.statisticNewEventActionP(safeTipTrack,1,jumpEntity);

            safeFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onClick(v);
                    long currentTimeMillis = System.currentTimeMillis();
                    // A click within 500 ms of the last opened dialog is ignored.
                    // lastSafeClickTime updates only when the dialog opens, unlike the phone
                    // throttle.
                    if (currentTimeMillis - lastSafeClickTime <= 500) {
                        return;
                    }
                    TrackHelper.statisticNewEventActionC(safeTipTrack,1,jumpEntity);
                    new ImSafetyWarningDialog(getContext()).show();
                    lastSafeClickTime = currentTimeMillis;
                }
            });
            // The 100 ms delay lets the badge lay out before getWidth is read. The tip's width
            // then animates from 0 to that width over one second.
            safeFloatView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeViewHeightAnimatorStart(safeTips, 0, safeTips.getWidth());
                    safeTips.setVisibility(View.VISIBLE);
                }
            },100);

            // Kept in safeTipsDisposable so onDestroy can cancel the pending collapse.
            safeTipsDisposable = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long along) throws Exception {
                        changeViewHeightAnimatorStart(safeTips, safeTips.getWidth(), 0);
                    }
                });
        }

        // Each status callback records its code and refreshes the buttons. onBroken leaves both
        // unchanged.
        chatLayout.addTopActionLayout(topActionView, new QChatLayout.ChatLayoutStatusListener() {
            @Override
            public void onNormal() {
                blackStatus = STATUS_NORMAL;
                refreshTopActions();
            }

            @Override
            public void onBlack() {
                blackStatus = STATUS_BLACK;
                refreshTopActions();
            }

            @Override
            public void onOutTime() {
                blackStatus = STATUS_OUT_TIME;
                refreshTopActions();
            }

            @Override
            public void onBroken() {

            }
        });

        // Both IDs unknown: fetch everything from the server. Otherwise fill a missing apply ID,
        // load the contact status, and publish the known IDs to outgoing messages right away.
        if (jobApplyId < 1 && jobId < 1){
            loadBusinessInfo();
        } else {
            if (jobApplyId < 1){
                loadApplyIdFromServer();
            }
            loadContactsStatus();
            setMessageExtra();
        }
        dealTopActionView();
    }


    /**
     * Normal status uses both flags. Black disables both buttons. Out-of-time keeps phone per
     * phoneEnabled and disables WeChat: with both flags true, STATUS_OUT_TIME leaves only the
     * phone clickable. Unknown codes change nothing.
     */
    private void refreshTopActions() {
        switch (blackStatus) {
            case STATUS_NORMAL:
                setTopActionEnabled(phoneText, phoneEnabled);
                setTopActionEnabled(wechatText, wechatEnabled);
                break;
            case STATUS_BLACK:
                setTopActionEnabled(phoneText, false);
                setTopActionEnabled(wechatText, false);
                break;
            case STATUS_OUT_TIME:
                setTopActionEnabled(phoneText, phoneEnabled);
                setTopActionEnabled(wechatText, false);
                break;
            default:
                break;
        }
    }

    /**
     * Set to true when the server supplies an apply ID. The PartJobApplyEvent handler reads it to
     * choose which apply ID to report.
     */
    private boolean userContacted = false;

    /**
     * Colours the label and sets clickability on the parent layout, which holds the click
     * listener. For official accounts the phone button stays clickable, with a fixed colour and
     * icon, whatever enabled is.
     */
    private void setTopActionEnabled(TextView actionText, boolean enabled) {
        if (!isAddAndAttachSafe()){
            return;
        }
        actionText.setEnabled(enabled);
        if (enabled) {
            actionText.setTextColor(getResources().getColor(R.color.qts_ui_text_color));
        } else {
            actionText.setTextColor(getResources().getColor(R.color.qts_ui_text_hint_color));
        }
        if (actionText.getId() == R.id.tv_wechat) {
            wechatLayout.setClickable(enabled);
        } else if (actionText.getId() == R.id.tv_phone) {
            if (isOfficialAccount()){
                phoneLayout.setClickable(true);
                actionText.setTextColor(getResources().getColor(R.color.c_3c3c3c));
                actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_top_act_phone, 0, 0, 0);
            } else {
                phoneLayout.setClickable(enabled);
            }
        }
    }

    private long lastPhoneClickTime;
    private long lastWechatClickTime;

    public boolean isOfficialAccount(){
        // False when chatInfo or its ID is missing. Otherwise it compares the chat ID with the
        // official account saved through DBUtil.
        return chatInfo != null && !TextUtils.isEmpty(chatInfo.getId()) && chatInfo.getId().equals(DBUtil.getTIMOfficialAccount(getActivity()));
    }

    private void showTrackPopup(String permission) {
        // Created lazily and reused. It is shown only while the activity is neither destroyed nor
        // finishing.
        if (trackPopup == null) {
            trackPopup = new TrackPopup(getActivity());
        }
        trackPopup.setTrackThird(permission, PermissionComplianceManager.Companion.getCODE_IM());
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            trackPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the first view and builds the success toast only once, even if this runs again.
        if (fragmentView == null) {
            fragmentView = view;
            addSuccessToast = new Toast(fragmentView.getContext());
            View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.toast_add_success, null);
            addSuccessToast.setView(inflate);
            addSuccessToast.setGravity(Gravity.CENTER, 0, 0);
            addSuccessToast.setDuration(Toast.LENGTH_SHORT);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getLong returns 0 for a missing key, which triggers the ChatInfo fallback.
            // Arguments are expected to carry chatInfo whenever they exist, since it is read when
            // either ID is zero or less.
            chatInfo = (ChatInfo) arguments.getSerializable("chatInfo");
            jobApplyId = arguments.getLong("partJobApplyId");
            jobId = arguments.getLong("partJobId");

            if (jobApplyId <= 0) {
                jobApplyId = chatInfo.getPartJobApplyId();
            }
            if (jobId <= 0) {
                jobId = chatInfo.getPartJobId();
            }
            // Starts the profile load and the observers before the views exist. Their callbacks
            // check for null views or arrive after initView.
            loadPeerProfile();
            if (jobId > 0){
                jumpEntity.businessType = 1;
                jumpEntity.businessId = jobId;
            }
            observeViewModel();
        }
        if (chatService == null) {
            chatService = ApiFactory.create(MessageApi.class);
        }
        if (chatLayoutHelper == null) {
            chatLayoutHelper = new ChatLayoutHelper();
            // Registers the factory below, so custom message types render through this fragment's
            // view holders.
            chatLayoutHelper.setCustomQtsViewDraw(customViewDrawerImpl);
        }
        if (permissionDialogHelper == null) {
            permissionDialogHelper = new PermissionDialogHelper();
        }
    }


    /**
     * Maps custom message type codes to view holders, and sets on each message whether it shows an
     * avatar and whether its background is transparent. Returns null for any other type, or when
     * the parent, message or activity is missing.
     */
    private ChatLayoutHelper.CustomViewDrawer customViewDrawerImpl = new ChatLayoutHelper.CustomViewDrawer() {
        @Override
        public BaseChatViewHolder createdView(ViewGroup parent, CustomCommonMessage customMessage) {
            if (parent == null || customMessage == null || getActivity() == null) {
                return null;
            }

            // Re-parses the original JSON to copy its appKey onto the message, because the
            // type-105 branch filters on it. A parse failure is logged and the message keeps its
            // own appKey.
            if (!TextUtils.isEmpty(customMessage.getOriginData())) {
                try {
                    CustomCommonMessage originCustomMessage = new Gson().fromJson(customMessage.getOriginData(), CustomCommonMessage.class);
                    if (originCustomMessage != null){
                        if (!TextUtils.isEmpty(originCustomMessage.getAppKey())){
                            customMessage.setAppKey(originCustomMessage.getAppKey());
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }

            if (customMessage.getType() == 103) {
                customMessage.setWithHead(true);
                return new ContactExchangeViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.chat_custom_msg_contact_exchange, parent, false)
                    , jobId, exchangeCallback);
            } else if (customMessage.getType() == 104) {
                // Type 104 from the user shows as a tip line without an avatar. From the peer it
                // uses the same exchange card as type 103.
                if (customMessage.rootMessageInfo != null && customMessage.rootMessageInfo.isSelf()){
                    customMessage.setWithHead(false);
                    return new ContactExchangeTipsViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.message_adapter_content_tips, parent, false));
                } else {
                    customMessage.setWithHead(true);
                    return new ContactExchangeViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.chat_custom_msg_contact_exchange, parent, false),
                        jobId, exchangeCallback);
                }
            } else if (customMessage.getType() == 101) {
                customMessage.setWithHead(true);
                return new LocationViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.location_show_view, parent, false), customMessage.getType(), getActivity());
            } else if (customMessage.getType() == 105){
                customMessage.setWithHead(false);
                // A job card whose appKey is present but does not contain this app's key renders
                // as a blank EmptyViewHolder. An empty appKey still shows the card.
                if (!TextUtils.isEmpty(customMessage.getAppKey()) && !customMessage.getAppKey().contains(CommonLoginInterceptor.appKey)){
                    return new EmptyViewHolder(new View(parent.getContext()));
                } else {
                    return new JobInfoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.job_item, parent, false));
                }
            } else if (customMessage.getType() == 108 ||
                customMessage.getType() == 109
                || customMessage.getType() == 110) {
                customMessage.setWithHead(true);
                customMessage.translateBg = true;
                return new JumpCardViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.chat_custom_msg_small_task, parent, false));
            } else if (customMessage.getType() == 111) {
                customMessage.setWithHead(true);
                customMessage.translateBg = true;
                return new CustomImageViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.chat_custom_msg_image, parent, false));
            } else if (customMessage.getType() == 1003) {
                customMessage.setWithHead(false);
                return new ComplaintTipsViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.chat_warning_tips, parent, false));
            } else if (customMessage.getType() == 117) {
                customMessage.setWithHead(false);
                return new ContactExchangeSelectVH(LayoutInflater.from(getActivity()).inflate(R.layout.message_item_contact_select, parent, false),
                    selectCallback);
            } else if (customMessage.getType() == 119) {
                customMessage.setWithHead(true);
                customMessage.translateBg = true;
                return new ContactExchangeConfirmVH(LayoutInflater.from(getActivity()).inflate(R.layout.message_item_contact_confirm, parent, false),
                    confirmCallback);
            } else if (customMessage.getType() == 120) {
                customMessage.setWithHead(false);
                return new ContactInfoViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.qts_contact_info, parent, false));
            } else if (customMessage.getType() == 1002) {
                customMessage.setWithHead(false);
                WarningTipsViewHolder warningTipsViewHolder = new WarningTipsViewHolder(parent);
                warningTipsViewHolder.setCallBack(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        new ImSafetyWarningDialog(getContext()).show();
                        return null;
                    }
                });
                return warningTipsViewHolder;
            }
            return null;
        }
    };

    public TrackPositionIdEntity chatTrack = new TrackPositionIdEntity(1202L, 1001L);

    /**
     * Callbacks used by the contact exchange cards. uploadContacted reports the fragment's
     * jobApplyId rather than the applyId it is given.
     */
    private ContactExchangeViewHolder.ExchangeCallback exchangeCallback = new ContactExchangeViewHolder.ExchangeCallback() {
        @Override
        public void lanchQQChat(String qq) {
            if (!isAddAndAttachSafe()){
                return;
            }
            AppUtil.launchQQChat(getActivity(), qq, jobId);
        }

        @Override
        public void uploadContacted(String applyId) {
            if (!isAddAndAttachSafe()){
                return;
            }
            if (chatViewModel != null){
                chatViewModel.setupUserContacted(String.valueOf(jobApplyId));
            }
        }

        @Override
        public void onCardBtnClick(int contactWay,String number, int showConfirmed) {
            // Ways 1 and 2 with showConfirmed 1 open the input dialog so the user can type the
            // number; with any other value the card's number is sent directly. Ways 3 and 4 always
            // send directly, and other values are ignored.
            switch (contactWay){
                case 1:
                case 2:
                    if (1 == showConfirmed){
                        showContactInputDialog(contactWay);
                    } else {
                        sendContactNumber(contactWay, number,showConfirmed);
                    }
                    break;
                case 3:
                case 4:
                    sendContactNumber(contactWay, number,showConfirmed);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the contact to the server with the job and apply IDs and the showConfirmed flag; an
     * empty number is left out of the map. The account check comes after the map is built but
     * before the request, and failures are shown by ToastObserver.
     */
    private void sendContactNumber(int contactWay, String number,int showConfirmed) {
        if (!isAddAndAttachSafe()){
            return;
        }
        if (chatService == null) {
            return;
        }
        Map<String, Object> stringObjectMap = new HashMap<>();
        if (!TextUtils.isEmpty(number)){
            stringObjectMap.put("number",number);
        }
        stringObjectMap.put("partJobId",jobId);
        stringObjectMap.put("partJobApplyId",jobApplyId);
        stringObjectMap.put("showConfirmed",showConfirmed);
        if (chatInfo == null || TextUtils.isEmpty(chatInfo.getId())) {
            ToastUtil.showShortStr("无法获取IM账号信息，请稍后重试");
            return;
        }
        stringObjectMap.put("totenxunId", chatInfo.getId());
        stringObjectMap.put("type", contactWay);
        chatService.sendNumer(stringObjectMap)
            .compose(new DefaultTransformer<>(getActivity()))
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    ToastUtil.showShortStr("发送中…");
                }
            })
            .subscribe(new ToastObserver<BaseResponse<String>>(getActivity()) {
                @Override
                public void onNext(BaseResponse<String> stringBaseResponse) {
                }

                @Override
                public void onComplete() {
                }
            });
    }

    /**
     * Agree and reject forward the card's type, message ID and job ID to the view model, keyed to
     * this chat's account.
     */
    private ContactExchangeConfirmVH.ConfirmCallback confirmCallback = new ContactExchangeConfirmVH.ConfirmCallback() {
        @Override
        public void onAgree(int contactType, @NonNull String messageId, @NonNull String jobName, long partJobId) {
            chatViewModel.agreeContact(contactType, chatInfo.getId(), true, messageId, partJobId);
        }

        @Override
        public void onReject(int contactType, @NonNull String messageId, @NonNull String jobName, long partJobId) {
            chatViewModel.rejectContact(contactType, chatInfo.getId(), messageId, partJobId);
        }

        @Override
        public boolean isClickAble(@NotNull String messageId) {
            // Looks up the card's message in the session list. Contact status 2 or 3 makes the
            // buttons inactive, and any other status, or a message not in the list, leaves them
            // clickable.
            List<SessionMessageInfoBean> sessionMessageInfoList = chatViewModel.getSessionMessageInfoList();
            for (SessionMessageInfoBean sessionMessageInfoBean : sessionMessageInfoList) {
                if (messageId.equals(sessionMessageInfoBean.getMessageId())) {
                    if (sessionMessageInfoBean.getContactStatus() == 3) {
                        return false;
                    } else if (sessionMessageInfoBean.getContactStatus() == 2) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            return true;
        }
    };

    /**
     * Needs at least one positive ID, and sends only the IDs that are known. The local tip is
     * added on subscribe, before the server answers, and a finished request reloads the contact
     * status so the buttons update.
     */
    private void requestSwapNumber(int contactWay){
        if(!isAddAndAttachSafe()){
            return;
        }

        if (chatService == null) {
            return;
        }
        Map<String, Object> stringObjectMap = new HashMap<>();
        if (jobApplyId > 0){
            stringObjectMap.put("partJobApplyId",jobApplyId);
        }
        if (jobId > 0){
            stringObjectMap.put("partJobId",jobId);
        }
        if (jobId <= 0 && jobApplyId <= 0){
            ToastUtil.showShortStr("无法获取报名信息，请稍后重试");
            return;
        }
        if (chatInfo == null || TextUtils.isEmpty(chatInfo.getId())) {
            ToastUtil.showShortStr("无法获取IM账号信息，请稍后重试");
            return;
        }
        stringObjectMap.put("totenxunId", chatInfo.getId());
        stringObjectMap.put("type", contactWay);
        chatService.swapNumer(stringObjectMap)
            .compose(new DefaultTransformer<>(getActivity()))
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    showLoadingDialog();
                    TipsMessage tipsMessage = new TipsMessage();
                    // These two texts are the exact strings checkExchangeState compares against,
                    // so changing them changes what that check reports.
                    if (contactWay == 1){
                        tipsMessage.setTips("已经向对方申请电话");
                    } else if (contactWay == 2){
                        tipsMessage.setTips("已经向对方申请微信");
                    }
                    chatLayout.getChatManager().sendLocalMessage(MessageInfoUtil.buildQtsCustomMessage(1005, tipsMessage));
                }
            })
            .subscribe(new ToastObserver<BaseResponse<String>>(getActivity()) {
                @Override
                public void onNext(BaseResponse<String> stringBaseResponse) {
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dismissLoadingDialog();
                }

                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                    loadContactsStatus();
                }
            });
    }

    /**
     * Used by the contact-selection card. exchangeContact passes false for the flag that the
     * top-bar buttons pass as true.
     */
    private ContactExchangeSelectVH.SelectCallback selectCallback = new ContactExchangeSelectVH.SelectCallback() {
        @Override
        public void exchangeContact(int type, String messageId, long partJobId) {
            chatViewModel.exchangeContact(type, chatInfo.getId(), false, partJobId);
        }

        @Override
        public void fetchContact(int type, String messageId, long partJobId) {
            chatViewModel.fetchContact(type, chatInfo.getId(), partJobId);
        }
    };


    private void showContactInputDialog(int contactWay) {
        if (!isAddAndAttachSafe()){
            return;
        }
        QtsImageSimpleDialog.Builder builder = new QtsImageSimpleDialog.Builder(getActivity());
        builder.setShowTopImg(false);
        View view = View.inflate(getActivity(), R.layout.chat_input_contacts, null);
        EditText input = view.findViewById(R.id.edt_contact);
        AgreementView agreementView = view.findViewById(R.id.agrv_set_default);

        // Way 1 sets tracking ID 1004 and a numeric field limited to 12 characters. Way 2 sets
        // 1005 with free text. Any other way keeps 1000 and the layout's default title and hint.
        long trackId = 1000;
        if (contactWay == 1) {
            trackId = 1004;
            builder.setTitle("发送手机/座机");
            input.setHint("请输入手机/座机号");
            agreementView.setNormalText("同步到简历，默认向报名商家展示", R.color.qts_ui_text_sub_color, "", 0);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        } else if (contactWay == 2) {
            trackId = 1005;
            builder.setTitle("发送微信");
            input.setHint("请输入微信号");
            agreementView.setNormalText("下次默认同意，可在简历里修改", R.color.qts_ui_text_sub_color, "", 0);
        }
        TrackPositionIdEntity trackEntity = new TrackPositionIdEntity(1202L,trackId);
        builder.setContentView(view)
            .setShowClose(true, new QtsImageDialog.CloseListener() {
                @Override
                public void onCloseClick(View view, QtsImageDialog qtsImageDialog) {
                    TrackHelper.statisticNewEventActionC(trackEntity,2,jumpEntity);
                }
            })
            .setPositiveButton("确认", new QtsImageDialog.PositiveListener() {
                @Override
                public void onClick(View view, QtsImageDialog qtsImageDialog) {
                    // Blank or whitespace-only input shows a toast and keeps the dialog open.
                    // Otherwise the trimmed text is sent, with showConfirmed 0 when the agreement
                    // box is ticked and 1 when not. The confirm click is tracked either way.
                    if (input.getText() == null || input.getText().toString() == null || TextUtils.isEmpty(input.getText().toString().trim())) {
                        ToastUtil.showShortStr("没有内容可以发送");
                    } else {
                        sendContactNumber(contactWay, input.getText().toString().trim(), agreementView.isAgree() ? 0 : 1);
                        qtsImageDialog.dismiss();
                    }
                    TrackHelper.statisticNewEventActionC(trackEntity,1,jumpEntity);
                }
            });
        QtsImageSimpleDialog qtsImageSimpleDialog = builder.create();
        if (qtsImageSimpleDialog != null) {
            // The dialog cannot be cancelled by back or outside taps, so only the close button or
            // a successful confirm ends it.
            qtsImageSimpleDialog.setCancelable(false);
            qtsImageSimpleDialog.setCanceledOnTouchOutside(false);
            qtsImageSimpleDialog.setTrackPositionIdEntity(trackEntity);
            qtsImageSimpleDialog.show();
        }
    }


    /**
     * Publishes the current IDs plus app key, version and channel to the chat layout for outgoing
     * messages. It must run again whenever jobApplyId or jobId changes, as the server loaders do.
     */
    public void setMessageExtra(){
        if (chatLayout != null){
            InfoBaseMessage infoBaseMessage = new InfoBaseMessage();
            infoBaseMessage.partJobApplyId = jobApplyId;
            infoBaseMessage.partJobId = jobId;
            infoBaseMessage.appKey = CommonLoginInterceptor.appKey;
            infoBaseMessage.versionName = app.AppConfig.versionName;
            infoBaseMessage.versionCode = MessageApplication.sourceVersion;
            infoBaseMessage.channel = ChannelConfig.CHANNEL;
            chatLayout.setupInfoBaseMessage(infoBaseMessage);
        }
    }

    private void trackExposure() {
        // This local entity hides the field: positions 1 and 2 are reported without business data,
        // and position 3 only with the job ID. The final jobTrack call uses the shared field.
        BaseTraceJumpEntity jumpEntity = new JumpEntity();
        TrackHelper.statisticNewEventActionP(chatTrack,1,jumpEntity);
        TrackHelper.statisticNewEventActionP(chatTrack,2,jumpEntity);
        if (jobId > 0){
            jumpEntity.businessType = 1;
            jumpEntity.businessId = jobId;
            TrackHelper.statisticNewEventActionP(chatTrack,3,jumpEntity);
        }
        TrackHelper.statisticNewEventActionP(jobTrack,1,this.jumpEntity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(!isAddAndAttachSafe()){
            return;
        }
        if (requestCode == 11 && data != null){
            // The result is handled in an idle handler, which runs once the main queue has no
            // pending work. Returning false removes the handler after that single run.
            Looper.myQueue().addIdleHandler(() -> {
                double latitude = data.getDoubleExtra("latitude", 0.0);
                double longitude = data.getDoubleExtra("longitude", 0.0);
                String title = data.getStringExtra("title");
                String subtitle = data.getStringExtra("subtitle");

                // A zero latitude or longitude counts as no location. A result with latitude 31.2
                // and longitude 0 sends nothing.
                if (latitude != 0 && longitude != 0){
                    LocationMessage locationMessage = new LocationMessage();
                    locationMessage.title = title;
                    locationMessage.subtitle = subtitle;
                    locationMessage.latitude = latitude;
                    locationMessage.longitude = longitude;
                    // Unlike the tip messages, the location goes to the peer, as custom type 101
                    // built from LocationMessage.
                    chatLayout.sendMessage(MessageInfoUtil.buildQtsCustomMessage(101, locationMessage), false);
                }
                return false;
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //监听常用语刷新广播
        IntentFilter iff = new IntentFilter();
        iff.addAction("com.obdatix.phrase.refresh");
        // The phrase settings screen can broadcast com.obdatix.phrase.refresh; this receiver
        // reloads the phrase list when it does.
        phraseRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadPhrases();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(phraseRefreshReceiver, iff);


        // 这里修改聊天是否被拉入了黑名单
        blackStateReceiver = new BroadcastReceiver() {
            // When the block state changes, the chat layout checks again, which reaches the status
            // listener set in setupTopAction.
            @Override
            public void onReceive(Context context, Intent intent) {
                if (chatInfo != null) {
                    chatLayout.checkBlack(chatInfo.getId());
                }
            }
        };
        warningManager = new WarningManager();
        // A complaint match inserts the supplied message locally. A warning match first inserts
        // the anti-fraud tip, when an activity is present, and then the supplied message.
        warningManager.initWarningConfig(new WarningManager.WarningCallback() {
            @Override
            public void onComplainMatch(@NonNull MessageInfo messageInfo) {
                chatLayout.getChatManager().sendLocalMessage(messageInfo);
            }

            @Override
            public void onWarningMatch(@NonNull MessageInfo messageInfo) {
                TipsMessage tipsMessage = new TipsMessage();
                Context context = getActivity();
                if (context != null){
                    tipsMessage.setTips(context.getString(R.string.app_name)+ "防骗提示：如对方聊天过程中让您添加其他联系方式并要求在其他软件中转账或付款，可能存在诈骗风险，请您谨慎添加。");
                    chatLayout.sendLocalMessage(MessageInfoUtil.buildQtsCustomMessage(1005, tipsMessage));
                }
                chatLayout.getChatManager().sendLocalMessage(messageInfo);
            }
        });
        // Shield hits insert the given text as a tip attributed to the peer, not the user, when
        // chatInfo is known.
        warningManager.initShieldConfig(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String content) {
                TipsMessage tipsMessage = new TipsMessage();
                tipsMessage.setTips(content);
                MessageInfo messageInfo = MessageInfoUtil.buildQtsCustomMessage(1005, tipsMessage);
                if (chatInfo != null) {
                    messageInfo.setFromUser(chatInfo.getId());
                    messageInfo.setSelf(false);
                }
                chatLayout.sendLocalMessage(messageInfo);
                return null;
            }
        });
        warningManager.updateWarningLexicon();

        BlockBroadcastHelper.registerReceiver(getActivity(), blackStateReceiver);
        // Assigned here, before onViewCreated registers observers on it.
        chatViewModel = getViewModel(ChatViewModel.class);
    }


    @Override
    public void onDestroy() {
        // Runs first, while chatInfo and chatService are still set, so the final read mark covers
        // the whole visit.
        markMessagesRead();
        super.onDestroy();

        if (blackStateReceiver != null) {
            BlockBroadcastHelper.unregisterReceiver(getActivity(), blackStateReceiver);
        }

        if (phraseDisposable != null) {
            phraseDisposable.dispose();
        }

        if (warningManager != null) {
            warningManager.onDestroy();
        }

        if (timMessageListener != null) {
            LoginManager.removeQtsTIMEvent(timMessageListener);
        }

        //取消弹窗
        dismissPhraseEditor();

        // Disposing ends the phrase and event-bus subscriptions, so their callbacks cannot reach
        // views torn down below.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }

        if (phraseRefreshReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(phraseRefreshReceiver);
        }
        if (chatLayout != null) {
            //chat 资源销毁
            chatLayout.exitChat();
        }
        if (chatLayoutHelper != null) {
            chatLayoutHelper.destroy();
        }
        if (safeTipsDisposable != null) {
            safeTipsDisposable.dispose();
        }
        // Only the most recent width animator is kept, so only that one is cancelled here.
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops voice playback when the screen leaves the foreground.
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stopPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ensureImLogin();
        // Exposure is logged on every resume, but only once a job or apply ID is known.
        if (jobApplyId > 0 || jobId > 0){
            trackExposure();
        }
    }

    /**
     * checkType:
     * 2 微信
     * 5 电话
     */
    private void checkExchangeState(int checkType, @NonNull CheckResultCallback callback) {
        // Reads the conversation's last message and reports true only if it came from the peer and
        // matches checkType. Checks on a type-1005 tip compare its text with the applied-WeChat
        // (type 2) or applied-phone (type 5) wording; checks on a type-103 message compare its
        // contactWay with checkType. Every other case, including SDK errors, reports false.
        if (chatInfo == null || V2TIMManager.getInstance() == null) {
            callback.checkResult(false);
            return;
        }
        V2TIMManager.getConversationManager().getConversation(chatInfo.getId(), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                if (v2TIMConversation == null) {
                    callback.checkResult(false);
                    return;
                }
                V2TIMMessage v2TIMMessage = v2TIMConversation.getLastMessage();
                if (v2TIMMessage == null || v2TIMMessage.isSelf() || ElemTransformCompat.isEmpty(v2TIMMessage)) {
                    callback.checkResult(false);
                    return;
                }
                V2TIMCustomElem elem = v2TIMMessage.getCustomElem();
                if (elem == null || elem.getData() == null) {
                    callback.checkResult(false);
                    return;
                }
                String customData = new String(elem.getData());
                if (TextUtils.isEmpty(customData)) {
                    callback.checkResult(false);
                    return;
                }
                CustomBaseMessage customBaseMessage = null;
                try {
                    customBaseMessage = JSON.parseObject(customData, CustomBaseMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (customBaseMessage == null || customBaseMessage.getType() < 1) {
                    callback.checkResult(false);
                    return;
                }

                CustomCommonMessage customMessage = new CustomCommonMessage();
                // checkType 2 with the applied-WeChat tip gives true; the same tip with checkType
                // 5 gives false.
                if (1005 == customBaseMessage.getType()){
                    customMessage.setOriginData(customData);
                    TipsMessage tipsMessage = null;
                    try {
                        tipsMessage = customMessage.getRealMessage(TipsMessage.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (tipsMessage == null){
                        callback.checkResult(false);
                    } else {
                        boolean wechatFlag = "已经向对方申请微信".equals(tipsMessage.getTips() ) && checkType == 2;
                        boolean phoneFlag = "已经向对方申请电话".equals(tipsMessage.getTips()) && checkType == 5;
                        callback.checkResult(wechatFlag || phoneFlag);
                    }
                    return;
                }

                if (103 != customBaseMessage.getType()) {
                    callback.checkResult(false);
                    return;
                }

                customMessage.setOriginData(customData);
                ContactExchangeMessage contactExchangeMessage = null;
                try {
                    contactExchangeMessage = customMessage.getRealMessage(ContactExchangeMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (contactExchangeMessage == null || checkType != contactExchangeMessage.contactWay) {
                    callback.checkResult(false);
                    return;
                } else {
                    callback.checkResult(true);
                }
            }

            @Override
            public void onError(int i, String s) {
                callback.checkResult(false);
            }
        });
    }

    /**
     * Codes 2 and 5 match the WeChat and phone buttons; any other code gets the generic
     * contact-method label.
     */
    private String getContactTypeLabel(int contactType){
        switch (contactType) {
            case 2:
                return "微信";
            case 5:
                return "电话";
                default:
                    return "联系方式";
            }
    }

    private void checkPhoneExchanged(CheckResultCallback checkResultCallback) {
        checkExchangeState(5, checkResultCallback);
    }

    private void checkWechatExchanged(CheckResultCallback checkResultCallback) {
        checkExchangeState(2, checkResultCallback);
    }

    public interface CheckResultCallback {
        public void checkResult(boolean result);
    }

    /**
     * Despite its name, the animation changes the view's width over 1000 ms, and negative sizes or
     * a null view skip it. Each call replaces heightAnimator without cancelling the earlier one.
     */
    public void changeViewHeightAnimatorStart(View v, int startHeight, int endHeight) {
        if (v != null && startHeight >= 0 && endHeight >= 0) {
            heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params1 = v.getLayoutParams();
                    // Changing the params object alone does not trigger a new layout;
                    // setLayoutParams is what applies the new width.
                    params1.width = (int) animation.getAnimatedValue();
                    //必须要给控件设置layoutParams
                    v.setLayoutParams(params1);
                }
            });
            heightAnimator.setDuration(1000);
            heightAnimator.start();
        }
    }

    /**
     * Official accounts always show the panel with phone and service and without WeChat, relying
     * on customerServiceLayout being bound in setupTopAction. Otherwise, if any of the four remote
     * IM-entry settings matches, the panel hides and the message list gets 10 dp of top padding
     * and 36 dp of bottom padding.
     */
    public void dealTopActionView() {
        if (topActionView != null && topActionView.getContext() != null) {
            boolean isOfficialAccount = isOfficialAccount();
            if (isOfficialAccount) {
                topActionView.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
                customerServiceLayout.setVisibility(View.VISIBLE);
                wechatLayout.setVisibility(View.GONE);
                return;
            }

            boolean matchImConfig =
                ActivityTypes.isSignInJumpToIMWithMsgChange(topActionView.getContext())
                    || ActivityTypes.isSignInJumpToIMWithMsgChangeNoTopBar(topActionView.getContext())
                    || ActivityTypes.isSignInJumpToIMNoMsgNoTopBar(topActionView.getContext())
                    || ActivityTypes.isSignInJumpToIMOnlyMsgNoTopBar(topActionView.getContext());
            topActionView.setVisibility(matchImConfig ? View.GONE : View.VISIBLE);
            if (matchImConfig) {
                chatLayout.getMessageLayout().setPadding(0, ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(36));
            }
        }
    }
}

/*
 * Bottom popup that shows one job contact method and acts on it. After construction, setData picks
 * the label, logo and button text from the contact type, logs an exposure event, and installs the
 * action click handler. showAtLocation then slides the content up and logs another exposure. The
 * action copies the contact and opens a matching app, hands a phone number to the host, or fetches
 * a link asynchronously; afterwards it dismisses and reports the contact to the server. Dismissing
 * slides the content down and closes the window after 200 ms.
 */
package ui.popup.contact;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.presenter.CommonApiPresenter;
import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.util.ContactHelper;

import ad.callback.JobContactActions;
import analytics.click.EventTracker;
import app.util.DensityUtil;
import app.util.ThreadUtil;
import app.util.ToastUtil;
import app.util.TrackHelper;
import app.core.common.config.ActivityTypes;

public class ContactPopup extends PopupWindow {

    public Context context;
    public TrackPositionIdEntity trackEntity;
    public TextView contactText;
    public ImageView logoImage;
    public ChatBtnClickListener chatBtnClickListener;
    public TextView actionButton;
    public ObjectAnimator slideAnimator;
    public LinearLayout contentLayout;
    public long jobId, positionId;
    public RelativeLayout otherContactLayout;

    /**
     * Slide distance in pixels, shared by slideIn and slideOut and set once in the constructor.
     */
    public int popupHeight = 0;

    /**
     * The caller's trackEntity is changed in place: positionSec becomes 1002, so the caller sees
     * this too. A null entity is accepted and skips the change.
     */
    public ContactPopup(Context context, TrackPositionIdEntity trackEntity) {
        this.context = context;
        this.trackEntity = trackEntity;
        if (trackEntity != null){
            trackEntity.positionSec = 1002L;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_contact_pw, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        otherContactLayout = view.findViewById(R.id.rlOtherContact);
        contentLayout = view.findViewById(R.id.lLayout);
        logoImage = view.findViewById(R.id.imgLogo);
        contactText = view.findViewById(R.id.tvContact);
        actionButton = view.findViewById(R.id.btnContact);
        chatButton = view.findViewById(R.id.tv_chat);
        // The view has not been laid out yet, so its height is normally 0, and the 215 dp fallback
        // then sets the slide distance.
        popupHeight = contentLayout.getHeight();
        if (popupHeight == 0) {
            popupHeight = DensityUtil.dp2px(context, 215);
        }
        // The chat button logs click code 7, calls the listener only if one is set, then dismisses
        // with the slide-out animation.
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                TrackHelper.statisticPartimeJobNewEventActionC(trackEntity,7L,positionId);
                if (chatBtnClickListener != null){
                    chatBtnClickListener.onChatBtnClick(v);
                }
                dismiss();
            }
        });
        // The OK button only dismisses and logs no tracking event.
        View button = view.findViewById(R.id.btnOk);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                dismiss();
            }
        });

        setAnimationStyle(R.style.popupWindowAnimationAlpah);
    }

    public void setChatBtnClickListener(ChatBtnClickListener chatBtnClickListener) {
        this.chatBtnClickListener = chatBtnClickListener;
    }

    public TextView chatButton;

    /**
     * The action button has no click handler until this runs, and each call replaces it. Example:
     * type 5 gives the phone logo and the call text. Types 2 and 4 share one logo, and types 1 and
     * 3 share another. Every type except 5 keeps the copy-and-add text. An unknown type gets the
     * phone logo and an empty label.
     */
    public void setData(final int contactType, String contact, long jobId, long positionId) {
        this.jobId = jobId;
        this.positionId = positionId;
        StringBuilder contactRemind = new StringBuilder();
        int resId;
        String btnText = context.getResources().getString(R.string.job_copy_add);
        switch (contactType) {
            case 5:
                contactRemind.append("电话");
                resId = R.drawable.job_phone_logo;
                btnText = context.getResources().getString(R.string.job_call);
                break;
            case 2:
                contactRemind.append("微信");
                resId = R.drawable.job_wechat_logo;
                break;
            case 1:
                contactRemind.append("QQ");
                resId = R.drawable.job_qq_logo;
                break;
            case 3:
                contactRemind.append("QQ群");
                resId = R.drawable.job_qq_logo;
                break;
            case 4:
                contactRemind.append("公众号");
                resId = R.drawable.job_wechat_logo;
                break;
            case 6:
                contactRemind.append("钉钉");
                resId = R.drawable.job_dingding_logo;
                break;
            default:
                resId = R.drawable.job_phone_logo;
                break;
        }
        // The exposure event uses the contact type itself as its code, and it is logged on every
        // call to setData.
        TrackHelper.statisticPartimeJobNewEventActionP(trackEntity, contactType, positionId);

        contactText.setText(contactRemind.toString());
        logoImage.setImageResource(resId);
        actionButton.setText(btnText);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onClick(v);
                TrackHelper.statisticPartimeJobNewEventActionC(trackEntity, contactType, positionId);
                // Each branch follows the click event, which reuses the contact type as its code.
                // An unknown type does nothing here but still dismisses and reports the contact
                // below.
                switch (contactType) {
                    case 2:
                    case 4:
                        // If the copy fails (empty contact or no clipboard), the toast and app
                        // launch are skipped, but the popup still dismisses and reports below.
                        if (copyText(contact)) {
                            ToastUtil.showShortStr("复制成功");
                            AppUtil.launchWeixin(context);
                        }

                        break;
                    case 1:
                        // Type 1 fetches a link asynchronously. onContact copies the link and
                        // opens a chat, and onComplete dismisses and reports, so the synchronous
                        // dismiss below is skipped for this type.
                        new ContactHelper(context).getQQContact(positionId, jobId, contactType, new ContactHelper.ContactCallback() {
                            @Override
                            public void onComplete() {
                                dismiss();
                                uploadContacted();
                            }

                            @Override
                            public void onContact(String link) {
                                if (copyText(link)) {
                                    ToastUtil.showCustomizeImgToast(context,"QQ号复制成功\n正在唤起QQ...",R.drawable.ic_toast_qq);
                                    AppUtil.launchQQChat(context, link, positionId);
                                }
                            }
                        });
                        break;
                    case 3:
                        if (copyText(contact)) {
                            ToastUtil.showShortStr("复制成功");
                            AppUtil.launchQQ(context);
                        }
                        break;
                    case 6:
                        if (copyText(contact)) {
                            ToastUtil.showShortStr("复制成功");
                            AppUtil.launchDingding(context);
                        }
                        break;
                    case 5:
                        // If the contact is empty or the context is not a JobContactActions,
                        // nothing is dialed, yet the popup still dismisses and reports.
                        if (!TextUtils.isEmpty(contact) && context instanceof JobContactActions) {
                            ((JobContactActions) context).accessPhoneCall(contact);
                        }
                        break;
                    default:
                        break;
                }
                if (contactType != 1) {
                    dismiss();
                    uploadContacted();
                }
            }
        });
        //命中报名跳转IM的配置时隐藏其他联系方式
        if(otherContactLayout != null && otherContactLayout.getContext() != null)
            otherContactLayout.setVisibility(ActivityTypes.isSignInJumpToIMWithMsgChange(otherContactLayout.getContext())
                    || ActivityTypes.isSignInJumpToIMWithMsgChangeNoTopBar(otherContactLayout.getContext())
                    || ActivityTypes.isSignInJumpToIMNoMsgNoTopBar(otherContactLayout.getContext())
                    || ActivityTypes.isSignInJumpToIMOnlyMsgNoTopBar(otherContactLayout.getContext()) ? View.GONE : View.VISIBLE);
    }

    /**
     * The content slides from popupHeight to 0 over 300 ms right after the window appears, and
     * exposure code 88 is logged on each show.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        slideIn();
        TrackHelper.statisticPartimeJobNewEventActionP(trackEntity, 88L, positionId);
    }

    /**
     * Returns true only when the text is non-empty and a clipboard service exists to receive it.
     * Any exception while copying yields false.
     */
    private boolean copyText(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("jobContact", text);
                if (myClipboard != null) {
                    myClipboard.setPrimaryClip(myClip);
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * The window stays open while slideOut runs for 200 ms, and then the real dismiss runs on the
     * UI thread after a matching 200 ms delay. Each call starts its own animation and its own
     * delayed close.
     */
    @Override
    public void dismiss() {
        slideOut();
        ThreadUtil.INSTANCE.uiDelay(200, new Runnable() {
            @Override
            public void run() {
                ContactPopup.super.dismiss();
            }
        });

    }


    /**
     * Reports the stored jobId as contacted; it is 0 if setData was never called.
     */
    public void uploadContacted() {
        new CommonApiPresenter(context).uploadUserContacted(String.valueOf(jobId));
    }

    /**
     * Moves the content down by popupHeight over 200 ms, the same length as the close delay in
     * dismiss.
     */
    private void slideOut() {
        slideAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0, popupHeight);
        slideAnimator.setDuration(200);
        slideAnimator.start();
    }

    private void slideIn() {
        slideAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", popupHeight, 0);
        slideAnimator.setDuration(300);
        slideAnimator.start();
    }

    /**
     * Set through setChatBtnClickListener and called before the popup dismisses.
     */
    public interface ChatBtnClickListener {
        void onChatBtnClick(View view);
    }
}

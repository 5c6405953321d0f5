/*
 * Full-screen popup that offers to draw a double card or watch a full video for a reward, and
 * reports show and click tracking events. The constructor inflates the layout and builds the
 * PopupWindow. bindView then sets the reward type, amount, tracking source, task type and source
 * id, and show and onClick read those fields to pick a tracking position. The back image and the
 * bottom button each report a click, and the bottom button calls the DialogListener when one is
 * set.
 */
package app.task.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.task.R;

import analytics.click.EventTracker;
import app.util.TrackHelper;
import app.util.log.LogUtils;

public class TaskGuidePopup implements View.OnClickListener {

    /**
     * 现金
     */
    public static final int REWARD_TYPE_MONEY = 0;

    /**
     * 青豆
     */
    public static final int REWARD_TYPE_BEANS = 1;

    /**
     * 观看视频
     */
    public static final int TASK_TYPE_WATCH_VIDEO = 11;

    /**
     * 抽取翻倍卡
     */
    public static final int TASK_TYPE_DRAW_CARD = 22;

    public Context context;
    public PopupWindow popupWindow;
    public View anchorView;
    public TextView titleView;
    public ImageView rewardTypeIcon;
    public TextView rewardCountView;
    public Button bottomButton;
    public DialogListener dialogListener;
    /**
     * Tracking source set by bindView; values 1 to 7 each map to third-position ids in
     * reportShowByType and onClick, and any other value reports nothing. Until bindView runs it
     * and taskType are 0, so no event is reported.
     */
    public int rewardSource;
    public int taskType;
    /**
     * Passed as the last argument of every tracking call from this popup.
     */
    public long sourceId;
    /**
     * May be null, in which case both report methods do nothing.
     */
    public TrackPositionIdEntity positionEntity;

    public TaskGuidePopup(Context context, View anchorView, TrackPositionIdEntity positionEntity) {
        this.context = context;
        this.anchorView = anchorView;
        this.positionEntity = positionEntity;
        // initPopup runs in the constructor, so the view fields are set before any bindView call.
        initPopup();
    }

    private void initPopup() {
        // Inflated with no parent, so the layout's root layout params are not applied; the
        // PopupWindow sets the size below.
        View popupView = View.inflate(context, R.layout.m_task_task_guide_double_popup_layout, null);
        findViews(popupView);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Together with match-parent size, focusable and outside touchable, a background drawable
        // lets the popup be dismissed by an outside touch or back press; older Android releases
        // only dismiss on outside touch when a background is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void findViews(View popupView) {
        // backView is only needed to attach the listener, so it is not kept as a field; onClick
        // tells the two views apart by id.
        ImageView backView = popupView.findViewById(R.id.m_task_news_guide_double_popup_back_iv);
        titleView = popupView.findViewById(R.id.m_task_guide_double_title_tv);
        rewardTypeIcon = popupView.findViewById(R.id.m_task_guide_double_popup_reward_type_iv);
        rewardCountView = popupView.findViewById(R.id.m_task_guide_double_popup_reward_count_tv);
        bottomButton = popupView.findViewById(R.id.m_task_guide_double_popup_bottom_btn);
        backView.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
    }

    /**
     * 点击埋点上报
     */
    private void reportClick(TrackPositionIdEntity positionEntity, long thirdPosition) {
        if (positionEntity != null) {
            // Click events go through statisticADEventActionC with the popup's sourceId; the log
            // line tags them event_type 2.
            TrackHelper.statisticADEventActionC(positionEntity, thirdPosition, sourceId);
            LogUtils.i("-->", "click: positionFir = " + positionEntity.positionFir + "\tpositionSec = " +
                    positionEntity.positionSec + "\tpositionThi = " + thirdPosition + "\tevent_type = 2");
        }
    }

    /**
     * 曝光埋点上报
     */
    private void reportShow(TrackPositionIdEntity positionEntity, long thirdPosition) {
        if (positionEntity != null) {
            // Exposure events use statisticADEventActionP; the log tags them event_type 1.
            TrackHelper.statisticADEventActionP(positionEntity, thirdPosition, sourceId);
            LogUtils.i("-->", "show: positionFir = " + positionEntity.positionFir + "\tpositionSec = " +
                    positionEntity.positionSec + "\tpositionThi = " + thirdPosition + "\tevent_type = 1");
        }
    }

    /**
     * Picks the exposure position from rewardSource and taskType. For example, rewardSource 2 with
     * a video task reports 5. Sources 1, 3 and 7 share 8 and 9, and a taskType other than 11 or 22
     * reports nothing.
     */
    private void reportShowByType() {
        if (rewardSource == 5) {
            if (taskType == TASK_TYPE_DRAW_CARD) {
                reportShow(positionEntity, 27);
            } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                reportShow(positionEntity, 28);
            }
        } else if (rewardSource == 1) {
            if (taskType == TASK_TYPE_DRAW_CARD) {
                reportShow(positionEntity, 8);
            } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                reportShow(positionEntity, 9);
            }
        } else if (rewardSource == 2) {
            if (taskType == TASK_TYPE_DRAW_CARD) {
                reportShow(positionEntity, 4);
            } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                reportShow(positionEntity, 5);
            }
        } else if (rewardSource == 3) {
            if (taskType == TASK_TYPE_DRAW_CARD) {
                reportShow(positionEntity, 8);
            } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                reportShow(positionEntity, 9);
            }
        } else if (rewardSource == 4) {
            if (taskType == TASK_TYPE_DRAW_CARD) {
                reportShow(positionEntity, 25);
            } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                reportShow(positionEntity, 26);
            }
        } else if (rewardSource == 6) {
            if (taskType == TASK_TYPE_DRAW_CARD) {
                reportShow(positionEntity, 1);
            } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                reportShow(positionEntity, 2);
            }
        } else if (rewardSource == 7) {
            if (taskType == TASK_TYPE_DRAW_CARD) {
                reportShow(positionEntity, 8);
            } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                reportShow(positionEntity, 9);
            }
        }
    }

    /**
     * 绑定布局
     *
     * @param rewardType    奖励类型 0.元 1.青豆
     * @param rewardAmount  奖励金额
     * @param rewardSource  埋点来源
     * @param taskType      任务类型
     * @param sourceId      埋点上报参数
     */
    public void bindView(int rewardType, String rewardAmount,int rewardSource, int taskType, long sourceId) {
        this.rewardSource = rewardSource;
        this.taskType = taskType;
        this.sourceId = sourceId;

        // A taskType other than the two constants keeps the title and button text from the layout.
        if (taskType == TASK_TYPE_DRAW_CARD) {
            titleView.setText("抽取翻倍卡");
            bottomButton.setText("我要翻倍");
        } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
            titleView.setText("观看完整视频");
            bottomButton.setText("领取奖励");
        }
        // Only rewardType 0 and 1 set an icon and color; other values keep the layout's own.
        if (rewardType == REWARD_TYPE_MONEY) {
            rewardTypeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.m_task_guide_double_popup_money_icon));
            rewardCountView.setTextColor(ContextCompat.getColor(context, R.color.c_ff8000));
        } else if (rewardType == REWARD_TYPE_BEANS) {
            rewardTypeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.m_task_guide_double_popup_beans_icon));
            rewardCountView.setTextColor(ContextCompat.getColor(context, R.color.c_00CC88));
        }
        // Unlike the icon, the unit has a fallback: any rewardType other than beans gets 元, so
        // amount "2.5" with type 0 shows 2.5元.
        rewardCountView.setText(rewardType == REWARD_TYPE_BEANS ? rewardAmount + "青豆" : rewardAmount + "元");
    }

    public void close() {
        // Guards against a null or already hidden popup, so calling close twice dismisses once.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The popup fills the screen, so the anchor only supplies the window to show in;
            // gravity TOP with zero offsets pins it to the top.
            popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
            // Reported only when the popup goes from hidden to shown, so calling show while it is
            // visible adds no exposure.
            reportShowByType();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to EventTracker first, before the id check.
        EventTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.m_task_news_guide_double_popup_back_iv) {
            close();

            // Back clicks report one position per source whatever the taskType: sources 1, 3 and 6
            // share 3, while 5 gives 20, 2 gives 6, 4 gives 7 and 7 gives 10.
            if (rewardSource == 5) {
                reportClick(positionEntity, 20);
            } else if (rewardSource == 1) {
                reportClick(positionEntity, 3);
            } else if (rewardSource == 2) {
                reportClick(positionEntity, 6);
            } else if (rewardSource == 3) {
                reportClick(positionEntity, 3);
            } else if (rewardSource == 4) {
                reportClick(positionEntity, 7);
            } else if (rewardSource == 6) {
                reportClick(positionEntity, 3);
            } else if (rewardSource == 7) {
                reportClick(positionEntity, 10);
            }
        } else if (id == R.id.m_task_guide_double_popup_bottom_btn) {
            // Without a listener the bottom button neither calls back nor closes the popup, but
            // the click below is still reported.
            if (dialogListener != null) {
                dialogListener.onBottomClick();
                close();
            }
            // Same source and type table as reportShowByType, so a bottom click reports the same
            // position as the exposure before it.
            if (rewardSource == 5) {
                if (taskType == TASK_TYPE_DRAW_CARD) {
                    reportClick(positionEntity, 27);
                } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                    reportClick(positionEntity, 28);
                }
            } else if (rewardSource == 1) {
                if (taskType == TASK_TYPE_DRAW_CARD) {
                    reportClick(positionEntity, 8);
                } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                    reportClick(positionEntity, 9);
                }
            } else if (rewardSource == 2) {
                if (taskType == TASK_TYPE_DRAW_CARD) {
                    reportClick(positionEntity, 4);
                } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                    reportClick(positionEntity, 5);
                }
            } else if (rewardSource == 3) {
                if (taskType == TASK_TYPE_DRAW_CARD) {
                    reportClick(positionEntity, 8);
                } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                    reportClick(positionEntity, 9);
                }
            } else if (rewardSource == 4) {
                if (taskType == TASK_TYPE_DRAW_CARD) {
                    reportClick(positionEntity, 25);
                } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                    reportClick(positionEntity, 26);
                }
            } else if (rewardSource == 6) {
                if (taskType == TASK_TYPE_DRAW_CARD) {
                    reportClick(positionEntity, 1);
                } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                    reportClick(positionEntity, 2);
                }
            } else if (rewardSource == 7) {
                if (taskType == TASK_TYPE_DRAW_CARD) {
                    reportClick(positionEntity, 8);
                } else if (taskType == TASK_TYPE_WATCH_VIDEO) {
                    reportClick(positionEntity, 9);
                }
            }
        }
    }

    /**
     * Single callback, fired by the bottom button before the popup closes.
     */
    public interface DialogListener {
        void onBottomClick();
    }

    /**
     * Replaces any earlier listener; it only takes effect for clicks after this call.
     */
    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}

/*
 * Shows the steps of a screenshot task as RecyclerView rows, picking one of six row holders from
 * each step's type: text entry, screenshot proof, link, code, image strip and save-image. Each
 * holder's render fills its views from a TaskStepEntity, styles the row from its position against
 * getItemCount, and turns taps into ContentClickListener calls. The shared status field, set
 * through setData, is read when a tap happens. With 0 or 100, the text field touch and the link,
 * code, save and empty-screenshot taps post ModeTag on QEventBus instead. Text typed into a text
 * row is kept in the entity's tempContent across rebinds.
 */
package com.obdatix.customer.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.adapter.BaseRecyclerAdapter;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.TaskStepEntity;
import com.obdatix.customer.task.viewholder.TaskStepBaseViewHolder;

import app.util.DensityUtil;
import app.util.ListUtil;
import app.util.StringUtil2;
import app.task.bean.CountTag;
import app.task.bean.ModeTag;
import app.eventbus.QEventBus;
import app.imageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are inner classes, so they read the adapter's context, paddings, listener, status and
 * getItemCount directly; changing one of those fields changes what every holder does, without
 * anything being passed in.
 */
public class ScreenshotTaskStepAdapter  extends BaseRecyclerAdapter<TaskStepEntity, RecyclerView.ViewHolder> {
    /**
     * Used to inflate row layouts and to resolve drawables and colours, so it must stay usable for
     * as long as the adapter binds rows.
     */
    public Context context;
    /**
     * 间距
     */
    public int smallPadding;
    /**
     * Computed once in the constructor. mediumPadding is the usual row inset, and largePadding is
     * used only as the bottom inset of the row at getItemCount() - 2. smallPadding is not used as
     * padding anywhere here; it is passed to every displayRoundCornersImage call instead.
     */
    public int mediumPadding;
    public int largePadding;

    /**
     * May stay null, and every call site checks it. For the link, code and save taps, the ModeTag
     * post also sits inside that check, so with no listener set those taps do nothing at all.
     */
    public ContentClickListener contentClickListener;
    /**
     * Read inside the tap and touch handlers at the moment of the event, not at bind time. A value
     * set by setData therefore changes how rows already on screen react, without a rebind.
     */
    public int status;

    /**
     * The three sizes are derived from this context once, here, and never change afterwards.
     */
    public ScreenshotTaskStepAdapter(Context context) {
        this.context = context;
        this.smallPadding = DensityUtil.dp2px(context, 8);
        this.mediumPadding = DensityUtil.dp2px(context, 16);
        this.largePadding = DensityUtil.dp2px(context, 32);
    }

    public void setContentClickListener(ContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    /**
     * The view type is the step's own type field, which onCreateViewHolder2 maps to a holder. A
     * missing entity yields 0, which has no holder there.
     */
    @Override
    public int getItemViewType2(int position) {
        TaskStepEntity taskStepEntity = getItemAt(position);
        if (taskStepEntity != null) {
            return taskStepEntity.type;
        }
        return 0;

    }

    /**
     * The entity may be null here; every render returns early on null. The position is passed on
     * unchanged and becomes the laction value used for backgrounds and callbacks.
     */
    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int position) {
        TaskStepEntity taskStepEntity = getItemAt(position);

        // Holders that do not derive from TaskStepBaseViewHolder are left untouched, so only the
        // six holder classes below ever get bound.
        if (!(viewHolder instanceof TaskStepBaseViewHolder)) {
            return;
        }
        ((TaskStepBaseViewHolder) viewHolder).render(taskStepEntity, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int type) {
        // Types 1 to 6 each pick one layout and holder. Each layout is inflated against viewGroup
        // with attachToRoot false, so it gets its layout params from the parent while RecyclerView
        // does the attaching.
        switch (type) {
            case 1:
                return new TextProofViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.m_task_screenshot_detail_step_text_proof_item, viewGroup, false));
            case 2:
                return new ScreenshotProofViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.m_task_screenshot_detail_step_screenshot_proof_item, viewGroup, false));
            case 3:
                return new LinkViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.m_task_screenshot_detail_step_link_item, viewGroup, false));
            case 4:
                return new CodeViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.m_task_screenshot_detail_step_code_item, viewGroup, false));
            case 5:
                return new ImageStepViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.m_task_screenshot_detail_step_image_item, viewGroup, false));
            case 6:
                return new SaveImageViewHolder(LayoutInflater
                        .from(context)
                        .inflate(R.layout.m_task_screenshot_detail_step_save_image_item, viewGroup, false));
            // Any other type, including the 0 returned for a missing entity, falls through to
            // return null.
            default:
                break;
        }
        return null;
    }

    /**
     * Status is stored before setItems, so any bind that the new list triggers already sees the
     * new value.
     */
    public void setData(List<TaskStepEntity> stepList, int status) {
        this.status = status;
        setItems(stepList);
    }

    /**
     * Same as the two-argument form, but also passes position on to setItems.
     */
    public void setData(List<TaskStepEntity> stepList, int status, int position) {
        this.status = status;
        setItems(stepList, position);
    }

    /**
     * 纯文本
     */
    public class TextProofViewHolder extends TaskStepBaseViewHolder {
        /**
         * Row views for a step that asks for a typed value: the step number, its title, the
         * content label and the input field.
         */
        public TextView sortCount;
        public TextView tips;
        public TextView title;
        public EditText valueEdit;

        public TextProofViewHolder(View itemView) {
            super(itemView);
            sortCount = itemView.findViewById(R.id.m_task_screenshot_detail_step_text_proof_sort_count_tv);
            tips = itemView.findViewById(R.id.m_task_screenshot_detail_step_text_proof_tips_tv);
            title = itemView.findViewById(R.id.m_task_screenshot_detail_step_text_proof_title_tv);
            valueEdit = itemView.findViewById(R.id.m_task_screenshot_detail_step_text_proof_value_et);
        }

        /**
         * The lint suppression covers the touch listener below, which consumes touches without
         * calling performClick.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void render(TaskStepEntity taskStepEntity, int laction) {
            if (taskStepEntity == null) {
                return;
            }
            //背景
            if (laction == 1) {
                // Background follows position. For a getItemCount() of 6, row 1 gets the item
                // drawable, row 4 gets the footer drawable, and rows 2 and 3 get plain white. Row
                // 4 also gets a 32dp bottom padding instead of 16dp.
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
            } else if (laction == getItemCount() - 2) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            // With exactly three items, row 1 is both 1 and getItemCount() - 2. It first takes the
            // item drawable, then this check replaces it with the first-item drawable, and its
            // bottom padding still uses the larger value.
            if (getItemCount() == 3) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
            }
            //边距
            itemView.setPadding(mediumPadding, mediumPadding, mediumPadding, laction == getItemCount() - 2 ? largePadding : mediumPadding);

            this.sortCount.setText(taskStepEntity.num);

            // Styling runs only for a non-empty title. Within it, typeface and colour are set on
            // both branches, so a reused holder does not keep the bold or the colour of the step
            // it showed before.
            if (StringUtil2.isNotNull(taskStepEntity.title)) {
                tips.setText(taskStepEntity.title);
                if (taskStepEntity.titleStrong) {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                if (StringUtil2.isNotNull(taskStepEntity.titleColor)) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so titleColor must be in a format it accepts, such as #RRGGBB.
                    tips.setTextColor(Color.parseColor(taskStepEntity.titleColor));
                } else {
                    tips.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                }
            }
            // A new watcher is built on every render so that it captures this render's entity and
            // position; its writes go to the step bound now, not to any step this holder showed
            // earlier.
            TextWatcher watcher =  new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Both branches update the entity first and then notify. A non-empty text is
                    // stored trimmed, so "  abc " becomes "abc"; anything else stores an empty
                    // string.
                    if (StringUtil2.isNotNull(s.toString())) {
                        //通知
                        taskStepEntity.tempContent = s.toString().trim();

                        if (contentClickListener != null) {
                            // The listener gets laction - 1, so the row at adapter position 1
                            // reports 0 and position 3 reports 2. contentPosition is 0 because
                            // only the first content entry is shown.
                            contentClickListener.onTextProofWriteListener(s.toString().trim(), laction - 1, 0);
                        }
                    } else {
                        taskStepEntity.tempContent = "";
                        if (contentClickListener != null) {
                            contentClickListener.onTextProofWriteListener("", laction -1, 0);
                        }
                    }
                }
            };

            // Each render attaches a fresh watcher, and a recycled holder still carries the
            // previous one in the tag. Removing it first, whatever the content, keeps older
            // watchers from writing this row's text into another step's entity. Removing it before
            // setText also keeps the restore from firing a change callback.
            if(valueEdit.getTag()!=null&&valueEdit.getTag()instanceof TextWatcher){
                valueEdit.removeTextChangedListener((TextWatcher) valueEdit.getTag());
            }
            // Only the first ContentVO is used: its title becomes the label, with a trailing
            // full-width colon, and is folded into the hint. With an empty list or a null first
            // entry, no watcher is attached, so typing in that row updates nothing.
            if (ListUtil.isNotEmpty(taskStepEntity.content)) {
                TaskStepEntity.ContentVO contentVO = taskStepEntity.content.get(0);
                if (contentVO != null) {
                    if (StringUtil2.isNotNull(contentVO.title)) {
                        title.setText(contentVO.title + "：");
                        valueEdit.setHint("请输入" + contentVO.title);
                    }
                    // The saved tempContent is restored before the watcher is attached. The
                    // watcher is then kept in the tag so the next render of this holder can detach
                    // it.
                    valueEdit.setText(taskStepEntity.tempContent);
                    valueEdit.addTextChangedListener(watcher);
                    valueEdit.setTag(watcher);
                }
            }

            // Returning true on ACTION_DOWN consumes the gesture, so for status 0 or 100 the field
            // gets no touch handling of its own and ModeTag is posted instead. For other statuses,
            // or for other actions, false lets EditText handle the touch as usual.
            valueEdit.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (status == 0 || status == 100) {
                        QEventBus.getInstance().post(new ModeTag());
                        return true;
                    }
                }
                return false;
            });
        }
    }

    /**
     * 截图
     */
    public class ScreenshotProofViewHolder extends TaskStepBaseViewHolder {
        /**
         * Row views for a screenshot step: an example image on the left, and on the right either
         * the submitted image with a delete control or a placeholder tip.
         */
        public TextView sortCount;
        public TextView tips;
        public FrameLayout leftExample;
        public FrameLayout rightProof;
        public ImageView leftExampleImage;
        public ImageView rightProofImage;
        public ImageView deleteImage;
        public TextView rightImageTag;
        public FrameLayout rightTips;

        public ScreenshotProofViewHolder(View itemView) {
            super(itemView);
            sortCount = itemView.findViewById(R.id.m_task_screenshot_detail_step_screenshot_proof_sort_count_tv);
            tips = itemView.findViewById(R.id.m_task_screenshot_detail_step_screenshot_proof_tips_tv);
            leftExample = itemView.findViewById(R.id.m_task_screenshot_detail_step_screenshot_proof_left_example_fl);
            leftExampleImage = itemView.findViewById(R.id.m_task_screenshot_detail_step_screenshot_proof_left_example_iv);
            rightProof = itemView.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_proof_fl);
            rightProofImage = itemView.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_proof_iv);
            deleteImage = itemView.findViewById(R.id.m_task_screenshot_detail_step_screenshot_proof_delete_iv);
            rightImageTag = itemView.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_image_tag_tv);
            rightTips = itemView.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_tips_fl);
        }

        /**
         * Background, position rules and title styling match the text row, but horizontal padding
         * is 0 here instead of the 16dp the other rows use.
         */
        @Override
        public void render(TaskStepEntity taskStepEntity, int laction) {
            if (taskStepEntity == null) {
                return;
            }
            //背景
            if (laction == 1) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
            } else if (laction == getItemCount() - 2) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            if (getItemCount() == 3) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
            }
            //边距
            itemView.setPadding(0, mediumPadding, 0, laction == getItemCount() - 2 ? largePadding : mediumPadding);

            this.sortCount.setText(taskStepEntity.num);

            if (StringUtil2.isNotNull(taskStepEntity.title)) {
                tips.setText(taskStepEntity.title);
                if (taskStepEntity.titleStrong) {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                if (StringUtil2.isNotNull(taskStepEntity.titleColor)) {
                    tips.setTextColor(Color.parseColor(taskStepEntity.titleColor));
                } else {
                    tips.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                }
            }

            if (StringUtil2.isNotNull(taskStepEntity.imageExample)) {
                // The example image loads only when imageExample is non-empty; the loader receives
                // smallPadding along with the URL.
                ImageLoaderProvider.getLoader().displayRoundCornersImage(leftExampleImage, taskStepEntity.imageExample, smallPadding, 0);
            }

            if (StringUtil2.isNotNull(taskStepEntity.imageUrl)) {
                //已上传
                rightTips.setVisibility(View.GONE);
                // A non-empty imageUrl decides which right-hand view shows: the proof with its
                // image, or the tip. Exactly one of the two is visible after each render.
                rightProof.setVisibility(View.VISIBLE);
                ImageLoaderProvider.getLoader().displayRoundCornersImage(rightProofImage, taskStepEntity.imageUrl, smallPadding, 0);
            } else {
                //未上传
                rightTips.setVisibility(View.VISIBLE);
                rightProof.setVisibility(View.GONE);
            }
            // Preview gets a one-item list, so offset 0 always means the example image. laction
            // here is the raw adapter position, not the minus-one value the text row reports.
            leftExampleImage.setOnClickListener(v -> {
                if (contentClickListener != null) {
                    List<String> images = new ArrayList<>();
                    images.add(taskStepEntity.imageExample);
                    contentClickListener.onPicturePreview(laction, 0, images, taskStepEntity.title);
                }
            });

            // When status is neither 0 nor 100, tapping the empty slot posts CountTag with this
            // row's position; otherwise it posts ModeTag. Neither goes through
            // contentClickListener, so this tap acts even when no listener is set.
            rightTips.setOnClickListener(v -> {
                if (status != 0 && status != 100) {
                    QEventBus.getInstance().post(new CountTag(laction));
                } else {
                    QEventBus.getInstance().post(new ModeTag());
                }
            });

            // Same one-item preview as the example image, built from imageUrl instead.
            rightProof.setOnClickListener(v -> {
                if (contentClickListener != null) {
                    List<String> images = new ArrayList<>();
                    images.add(taskStepEntity.imageUrl);
                    contentClickListener.onPicturePreview(laction, 0, images, taskStepEntity.title);
                }
            });

            // Passes the raw adapter position, which is one more than the index the text row
            // reports for the same place in the list.
            deleteImage.setOnClickListener(v -> {
                //删除图片
                if (contentClickListener != null) {
                    contentClickListener.onScreenshotDeleteClick(laction);
                }
            });
        }
    }

    /**
     * 链接
     */
    public class LinkViewHolder extends TaskStepBaseViewHolder {
        /**
         * Row views for a link step: number, title, an optional description and the tappable link
         * area.
         */
        public TextView sortCount;
        public TextView tips;
        public TextView desc;
        public LinearLayout linkLayout;


        public LinkViewHolder(View itemView) {
            super(itemView);
            sortCount = itemView.findViewById(R.id.m_task_screenshot_detail_step_sort_count_tv);
            tips = itemView.findViewById(R.id.m_task_screenshot_detail_step_link_tips_tv);
            desc = itemView.findViewById(R.id.m_task_screenshot_detail_step_link_desc_tv);
            linkLayout = itemView.findViewById(R.id.m_task_screenshot_detail_step_link_ll);
        }

        /**
         * Background, padding and title follow the same position and style rules as the text row.
         */
        @Override
        public void render(TaskStepEntity taskStepEntity, int laction) {
            if (taskStepEntity == null) {
                return;
            }
            //背景
            if (laction == 1) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
            } else if (laction == getItemCount() - 2) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            if (getItemCount() == 3) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
            }
            //边距
            itemView.setPadding(mediumPadding, mediumPadding, mediumPadding, laction == getItemCount() - 2 ? largePadding : mediumPadding);

            this.sortCount.setText(taskStepEntity.num);

            if (StringUtil2.isNotNull(taskStepEntity.title)) {
                tips.setText(taskStepEntity.title);
                if (taskStepEntity.titleStrong) {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                if (StringUtil2.isNotNull(taskStepEntity.titleColor)) {
                    tips.setTextColor(Color.parseColor(taskStepEntity.titleColor));
                } else {
                    tips.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                }
            }

            if (StringUtil2.isNotNull(taskStepEntity.urlDesc)) {
                // The description is set only when urlDesc is non-empty.
                desc.setText(taskStepEntity.urlDesc);
            }
            if (StringUtil2.isNotNull(taskStepEntity.url)) {
                // The URL travels in the view's tag and is read back on click, so the handler
                // checks that the tag is still a non-empty String before using it.
                linkLayout.setTag(taskStepEntity.url);
                linkLayout.setOnClickListener(v -> {
                    Object tag = v.getTag();
                    if (tag instanceof String && StringUtil2.isNotNull((String) tag)) {
                        if (contentClickListener != null) {
                            // For any status other than 0 and 100, the URL goes to onLinkClick;
                            // otherwise ModeTag is posted.
                            if (status != 0 && status != 100) {
                                contentClickListener.onLinkClick((String) tag);
                            } else {
                                QEventBus.getInstance().post(new ModeTag());
                            }

                        }
                    }
                });
            }
        }
    }


    /**
     * 口令
     */
    public class CodeViewHolder extends TaskStepBaseViewHolder {
        /**
         * Row views for a code step: number, title, and the text view that both shows the code and
         * reacts to taps.
         */
        public TextView sortCount;
        public TextView tips;
        public TextView content;

        public CodeViewHolder(View itemView) {
            super(itemView);
            sortCount = itemView.findViewById(R.id.m_task_screenshot_detail_step_code_sort_count_tv);
            tips = itemView.findViewById(R.id.m_task_screenshot_detail_step_code_tips_tv);
            content = itemView.findViewById(R.id.m_task_screenshot_detail_step_code_content_tv);
        }

        /**
         * Background, padding and title are handled exactly as in the text row.
         */
        @Override
        public void render(TaskStepEntity taskStepEntity, int laction) {
            if (taskStepEntity == null) {
                return;
            }
            //背景
            if (laction == 1) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
            } else if (laction == getItemCount() - 2) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            if (getItemCount() == 3) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
            }
            //边距
            itemView.setPadding(mediumPadding, mediumPadding, mediumPadding, laction == getItemCount() - 2 ? largePadding : mediumPadding);

            this.sortCount.setText(taskStepEntity.num);

            if (StringUtil2.isNotNull(taskStepEntity.title)) {
                tips.setText(taskStepEntity.title);
                if (taskStepEntity.titleStrong) {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                if (StringUtil2.isNotNull(taskStepEntity.titleColor)) {
                    tips.setTextColor(Color.parseColor(taskStepEntity.titleColor));
                } else {
                    tips.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                }
            }

            if (StringUtil2.isNotNull(taskStepEntity.code)) {
                content.setText(taskStepEntity.code);
                // The code string is both displayed and stored in the tag. A tap reads it back
                // from the tag and, unless status is 0 or 100, hands it to onCodeCopyClick; for
                // those two statuses it posts ModeTag.
                content.setTag(taskStepEntity.code);
                content.setOnClickListener(v -> {
                    Object tag = v.getTag();
                    if (tag instanceof String && StringUtil2.isNotNull((String) tag)) {
                        if (contentClickListener != null) {
                            if (status != 0 && status != 100) {
                                contentClickListener.onCodeCopyClick((String) tag);
                            } else {
                                QEventBus.getInstance().post(new ModeTag());
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * 图片
     */
    public class ImageStepViewHolder extends TaskStepBaseViewHolder {
        /**
         * Row views for an image step: three cells side by side. The third cell also carries a tag
         * label and a "+N" counter for lists longer than three.
         */
        public TextView sortCount;
        public TextView tips;
        public FrameLayout leftCell;
        public ImageView leftCellImage;
        public FrameLayout middleCell;
        public ImageView middleCellImage;
        public FrameLayout rightCell;
        public ImageView rightCellImage;
        public TextView rightCellTag;
        public TextView rightCellMore;

        public ImageStepViewHolder(View itemView) {
            super(itemView);
            sortCount = itemView.findViewById(R.id.m_task_screenshot_detail_step_image_sort_count_tv);
            tips = itemView.findViewById(R.id.m_task_screenshot_detail_step_image_tips_tv);
            leftCell = itemView.findViewById(R.id.m_task_screenshot_detail_step_image_left_cell_fl);
            leftCellImage = itemView.findViewById(R.id.m_task_screenshot_detail_step_image_left_cell_iv);
            middleCell = itemView.findViewById(R.id.m_task_screenshot_detail_step_image_middle_cell_fl);
            middleCellImage = itemView.findViewById(R.id.m_task_screenshot_detail_step_image_middle_cell_iv);
            rightCell = itemView.findViewById(R.id.m_task_screenshot_detail_step_image_right_cell_fl);
            rightCellImage = itemView.findViewById(R.id.m_task_screenshot_detail_step_image_right_cell_iv);
            rightCellTag = itemView.findViewById(R.id.m_task_screenshot_detail_step_image_right_cell_tag_tv);
            rightCellMore = itemView.findViewById(R.id.m_task_screenshot_detail_step_image_right_cell_more_tv);
        }

        /**
         * Same background, padding and title rules as the other rows.
         */
        @Override
        public void render(TaskStepEntity taskStepEntity, int laction) {
            if (taskStepEntity == null) {
                return;
            }
            //背景
            if (laction == 1) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
            } else if (laction == getItemCount() - 2) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            if (getItemCount() == 3) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
            }
            //边距
            itemView.setPadding(mediumPadding, mediumPadding, mediumPadding, laction == getItemCount() - 2 ? largePadding : mediumPadding);

            this.sortCount.setText(taskStepEntity.num);

            if (StringUtil2.isNotNull(taskStepEntity.title)) {
                tips.setText(taskStepEntity.title);
                if (taskStepEntity.titleStrong) {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                if (StringUtil2.isNotNull(taskStepEntity.titleColor)) {
                    tips.setTextColor(Color.parseColor(taskStepEntity.titleColor));
                } else {
                    tips.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                }
            }
            // Nothing below runs for a null or empty imageList. The switch therefore only sees
            // sizes of 1 or more, and the cell click listeners are set only when there are images.
            if (ListUtil.isNotEmpty(taskStepEntity.imageList)) {
                List<String> imageList = taskStepEntity.imageList;
                switch (imageList.size()) {
                    case 1:
                        leftCell.setVisibility(View.VISIBLE);
                        // Unused cells are made INVISIBLE rather than GONE, so they still take up
                        // their space in the layout.
                        middleCell.setVisibility(View.INVISIBLE);
                        rightCell.setVisibility(View.INVISIBLE);
                        //加载图片
                        String url = imageList.get(0);
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(leftCellImage, url, smallPadding, R.drawable.pictures_no, 0);
                        break;
                    case 2:
                        leftCell.setVisibility(View.VISIBLE);
                        middleCell.setVisibility(View.VISIBLE);
                        rightCell.setVisibility(View.INVISIBLE);
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(leftCellImage, imageList.get(0), smallPadding, R.drawable.pictures_no, 0);
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(middleCellImage, imageList.get(1), smallPadding, R.drawable.pictures_no, 0);
                        break;
                    case 3:
                        leftCell.setVisibility(View.VISIBLE);
                        middleCell.setVisibility(View.VISIBLE);
                        rightCell.setVisibility(View.VISIBLE);
                        // With exactly three images, the right cell shows its tag label and hides
                        // the counter.
                        rightCellTag.setVisibility(View.VISIBLE);
                        rightCellMore.setVisibility(View.GONE);
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(leftCellImage, imageList.get(0), smallPadding, R.drawable.pictures_no, 0);
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(middleCellImage, imageList.get(1), smallPadding, R.drawable.pictures_no, 0);
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(rightCellImage, imageList.get(2), smallPadding, R.drawable.pictures_no, 0);
                        break;
                    default:
                        leftCell.setVisibility(View.VISIBLE);
                        middleCell.setVisibility(View.VISIBLE);
                        rightCell.setVisibility(View.VISIBLE);
                        rightCellTag.setVisibility(View.GONE);
                        rightCellMore.setVisibility(View.VISIBLE);
                        // Four or more images: the counter replaces the tag and shows how many
                        // images are left out; 5 images give "+2" and 4 give "+1".
                        rightCellMore.setText("+" + (imageList.size() - 3));
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(leftCellImage, imageList.get(0), smallPadding, R.drawable.pictures_no, 0);
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(middleCellImage, imageList.get(1), smallPadding, R.drawable.pictures_no, 0);
                        ImageLoaderProvider.getLoader().displayRoundCornersImage(rightCellImage, imageList.get(2), smallPadding, R.drawable.pictures_no, 0);
                        break;
                }
                // Each cell passes the whole list plus its own offset 0, 1 or 2, so the preview
                // can open at the tapped image. With more than three images, the right cell still
                // passes 2.
                leftCell.setOnClickListener(v -> {
                    if (contentClickListener != null) {
                        contentClickListener.onPicturePreview(laction, 0, taskStepEntity.imageList,taskStepEntity.title);
                    }
                });
                middleCell.setOnClickListener(v -> {
                    if (contentClickListener != null) {
                        contentClickListener.onPicturePreview(laction, 1, taskStepEntity.imageList,taskStepEntity.title);
                    }
                });
                rightCell.setOnClickListener(v -> {
                    if (contentClickListener != null) {
                        contentClickListener.onPicturePreview(laction, 2, taskStepEntity.imageList,taskStepEntity.title);
                    }
                });
            }
        }
    }


    /**
     * Row for a step that offers an image to save. It shows the image and a button labelled from
     * btnDesc. Unless imageType is 0, it also shows a second button that forwards the same image
     * to onSavePictureAndScanClick.
     */
    public class SaveImageViewHolder extends TaskStepBaseViewHolder {
        public TextView sortCount;
        public TextView tips;
        public ImageView image;
        public LinearLayout extraLayout;
        public TextView extraText;
        public LinearLayout scanLayout;
        public TextView leftText;
        public TextView rightText;

        public SaveImageViewHolder(View itemView) {
            super(itemView);
            sortCount = itemView.findViewById(R.id.m_task_screenshot_detail_step_save_image_sort_count_tv);
            tips = itemView.findViewById(R.id.m_task_screenshot_detail_step_save_image_tips_tv);
            image = itemView.findViewById(R.id.m_task_screenshot_detail_step_save_image_iv);
            scanLayout = itemView.findViewById(R.id.m_task_screenshot_detail_step_save_image_scan_ll);
            leftText = itemView.findViewById(R.id.m_task_screenshot_detail_step_save_image_left_tv);
            rightText = itemView.findViewById(R.id.m_task_screenshot_detail_step_save_image_right_tv);
        }

        /**
         * Background, padding and title handling match the text row.
         */
        @Override
        public void render(TaskStepEntity taskStepEntity, int laction) {
            if (taskStepEntity == null) {
                return;
            }
            //背景
            if (laction == 1) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_item_bg));
            } else if (laction == getItemCount() - 2) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_footer_bg));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            if (getItemCount() == 3) {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.m_task_screenshot_detail_first_item_bg));
            }
            //边距
            itemView.setPadding(mediumPadding, mediumPadding, mediumPadding, laction == getItemCount() - 2 ? largePadding : mediumPadding);

            this.sortCount.setText(taskStepEntity.num);

            if (StringUtil2.isNotNull(taskStepEntity.title)) {
                tips.setText(taskStepEntity.title);
                if (taskStepEntity.titleStrong) {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tips.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                if (StringUtil2.isNotNull(taskStepEntity.titleColor)) {
                    tips.setTextColor(Color.parseColor(taskStepEntity.titleColor));
                } else {
                    tips.setTextColor(ContextCompat.getColor(context, R.color.c_3c3c3c));
                }
            }
            if (StringUtil2.isNotNull(taskStepEntity.btnDesc)) {
                // leftText keeps its layout text when btnDesc is empty.
                leftText.setText(taskStepEntity.btnDesc);
            }
            // All image-dependent behaviour, meaning the preview, both buttons and rightText's
            // visibility, is set only when image is non-empty.
            if (StringUtil2.isNotNull(taskStepEntity.image)) {
                ImageLoaderProvider.getLoader().displayRoundCornersImage(image, taskStepEntity.image, smallPadding, R.drawable.pictures_no, 0);

                image.setOnClickListener(v -> {
                    if (contentClickListener != null) {
                        List<String> images = new ArrayList<>();
                        images.add(taskStepEntity.image);
                        contentClickListener.onPicturePreview(laction, 0, images, taskStepEntity.title);
                    }
                });

                // The image URL rides in each button's tag and is checked again on click, as in
                // the link row. Statuses 0 and 100 post ModeTag instead of calling the listener.
                leftText.setTag(taskStepEntity.image);
                leftText.setOnClickListener(v -> {
                    Object tag = v.getTag();
                    if (tag instanceof String && StringUtil2.isNotNull((String) tag)) {
                        if (contentClickListener != null) {
                            if (status != 0 && status != 100) {
                                contentClickListener.onSavePictureClick((String) tag);
                            } else {
                                QEventBus.getInstance().post(new ModeTag());
                            }

                        }
                    }
                });

                /*
                 *  0 仅显示保存图片
                 *  其他 保存图片并识别二维码
                 */
                if (taskStepEntity.imageType == 0) {
                    //保存图片
                    rightText.setVisibility(View.GONE);
                } else {
                    //识别二维码
                    rightText.setVisibility(View.VISIBLE);
                    // Only for a non-zero imageType does rightText become visible and get its tag
                    // and click handler.
                    rightText.setTag(taskStepEntity.image);
                    rightText.setOnClickListener(v -> {
                        Object tag = v.getTag();
                        if (tag instanceof String && StringUtil2.isNotNull((String) tag)) {
                            if (contentClickListener != null) {
                                if (status != 0 && status != 100) {
                                    contentClickListener.onSavePictureAndScanClick((String) tag);
                                } else {
                                    QEventBus.getInstance().post(new ModeTag());
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Callbacks the host supplies to act on row taps and text input. The adapter only forwards
     * values through them and uses no return value.
     */
    public interface ContentClickListener {
        /**
         * 保存图片
         *
         * @param url
         */
        void onSavePictureClick(String url);

        /**
         * Callers pass the row's adapter position as index and, going by the code rather than the
         * name, the offset of the tapped image within urls as type. urls is a one-item list,
         * except for image steps, which pass the step's whole list.
         */
        void onPicturePreview(int index, int type, List<String> urls, String title);

        /**
         * 保存图片并识别
         *
         * @param imageSrc
         */
        void onSavePictureAndScanClick(String imageSrc);

        /**
         * Receives the step's url, and only when status is neither 0 nor 100.
         */
        void onLinkClick(String url);

        /**
         * Receives the step's code string, under the same status rule as links.
         */
        void onCodeCopyClick(String content);

        /**
         * Fired after every text change with the trimmed text, or an empty string, and position
         * laction - 1. contentPosition is 0 at every call in this adapter.
         */
        void onTextProofWriteListener(String content, int position, int contentPosition);

        /**
         * Receives the raw adapter position of the screenshot row whose delete view was tapped.
         */
        void onScreenshotDeleteClick(int position);
    }
}

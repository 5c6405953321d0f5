/*
 * Drop-down filter panel made of a header with a sort title and arrow, a dimming mask, and a
 * content panel that holds a single-choice list. show() makes the mask and panel visible, waits
 * for a layout pass to measure the panel, then slides it down from above, while populateList()
 * fills the list from dataList, which setFilterData() must supply first. Picking a row records
 * selectedEntity, relabels the title, tells sortListener and calls hide(), which slides the panel
 * back up by the measured height and resets the header; a tap on the mask also hides it. Tapping
 * the sort header only records FILTER_SORT in filterPosition and reports it to filterListener.
 * createFilterLayout() builds a separate multi-select chip grid whose choices are kept in
 * selectedAreaIds and selectedKeys.
 */
package com.obdatix.customer.task.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.common.entity.KVBean;
import com.obdatix.common.entity.WorkAreaClassEntity;
import com.obdatix.customer.task.R;

import app.util.DensityUtil;
import analytics.click.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TaskFilterView extends LinearLayout implements View.OnClickListener {
    //用于记录筛选item的选中位置
    public int filterPosition = -1;
    /**
     * Replaced by setFilterData(), so resource lookups and inflation after that call use the
     * context passed there.
     */
    public Context context;
    /**
     * The only position value defined here; onClick stores it and passes it to filterListener.
     */
    public static final int FILTER_SORT = 1;

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public interface OnItemSortClickListener {
        void onItemSortClick(KVBean kvBean, int position);

        /**
         * Called at the end of every hide(), including hides from a mask tap or resetAllStatus(),
         * not only after a row is picked.
         */
        void onHide();
    }

    public interface OnItemFilterClickListener {
        void onItemFilterClick(HashMap<Integer, String> selectedAreaIds, List<String> selectedKeys, String areaValue, String keyValue);
    }

    public OnFilterClickListener filterListener;
    public OnItemSortClickListener sortListener;
    public OnItemFilterClickListener filterItemListener;

    public TextView sortTitleView;
    public ImageView sortArrowView;
    public LinearLayout sortLayout;
    public ListView rightListView;
    public LinearLayout headLayout;
    public LinearLayout contentLayout;
    public View maskView;
    /**
     * Created on the first populateList() and reused by every later show.
     */
    public FilterOneAdapter adapter;
    public List<KVBean> dataList;

    /**
     * Kept across hide() and setFilterData(); populateList() seeds it from dataList only while it
     * is null.
     */
    public KVBean selectedEntity;
    /**
     * Height measured during the latest show(); hide() slides the panel up by this amount, so
     * before any measurement it is 0 and the panel does not move.
     */
    public int contentHeight;
    /**
     * True from show() until hide(); show() reads it to behave as a toggle.
     */
    public boolean showing = false;
    public List<KVBean> allItems;

    //条件筛选中所选择的条件
    public HashMap<Integer, String> selectedAreaIds = new HashMap<>();
    /**
     * selectedAreaIds maps each chosen area id to that id as a string, and selectedKeys holds the
     * chosen KVBean keys; both are kept in step with each item's selected flag by
     * createFilterLayout() and its chip click handlers.
     */
    public List<String> selectedKeys = new ArrayList<>();

    public TaskFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init() calls this before hideAllViews() and bindListeners(), which dereference these fields.
     */
    private void bindViews(View itemView) {
        sortTitleView = itemView.findViewById(R.id.tv_sort_title);
        sortArrowView = itemView.findViewById(R.id.iv_sort_arrow);
        sortLayout = itemView.findViewById(R.id.ll_sort);
        rightListView = itemView.findViewById(R.id.lv_right);
        headLayout = itemView.findViewById(R.id.ll_head_layout);
        contentLayout = itemView.findViewById(R.id.ll_content_list_view);
        maskView = itemView.findViewById(R.id.view_mask_bg);

    }

    /**
     * Builds a vertical stack of rows with one inflated chip per item, each cell a quarter of the
     * screen width minus 24dp and 25dp high. WorkAreaClassEntity items show their area name and
     * KVBean items their value, and each chip layout is tagged with its item so click handlers can
     * find it again with findViewWithTag. An empty list returns an empty layout.
     */
    private View createFilterLayout(List<?> allItems) {
        LinearLayout lastLayout;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        lastLayout = new LinearLayout(context);
        // Example: a 1080px-wide screen at 3x density gives 1080 - 72 = 1008px available, so each
        // cell is 252px.
        int substringTotal = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 24);
        float total = 0;
        int substringDivide = substringTotal / 4;

        int substringCount = 0;
        LinearLayout.LayoutParams paramss4First = new LinearLayout.LayoutParams(substringDivide, DensityUtil.dp2px(context, 25));
        LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A 15dp top margin between rows; this same params object goes to every row except a first
        // row that is closed off by wrapping.
        firstParams.setMargins(0, DensityUtil.dp2px(context, 15), 0, 0);

        for (Object ali : allItems) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.intern_filter_box, null);
            TextView itemText = itemLayout.findViewById(R.id.gray_button_text);
            if (ali instanceof WorkAreaClassEntity) {
                WorkAreaClassEntity entity = (WorkAreaClassEntity) ali;
                // With no area chosen yet, the area with id 0 becomes the default, both in its
                // flag and in selectedAreaIds.
                if (entity.getAreaId() == 0 && selectedAreaIds.size() == 0) {
                    entity.setSelected(true);
                    selectedAreaIds.put(entity.getAreaId(), String.valueOf(entity.getAreaId()));
                }
                if (entity.isSelected()) {
                    itemText.setTextColor(context.getResources().getColor(R.color.white));
                    itemText.setBackgroundResource(R.drawable.green_round_solid_bg_v44_2);
                } else {
                    itemText.setTextColor(context.getResources().getColor(R.color.gray6));
                    itemText.setBackgroundResource(R.drawable.gray_round_solid_bg_2);
                }
                itemText.setText(entity.getAreaName());
                itemLayout.setTag(entity);
            }

            if (ali instanceof KVBean) {
                KVBean itemData = (KVBean) ali;
                // Likewise, with no key chosen yet, the item whose value is "不限" is selected by
                // default.
                if (itemData.getValue().equals("不限") && selectedKeys.size() == 0) {
                    itemData.setSelected(true);
                    selectedKeys.add(itemData.getKey());
                }
                if (itemData.isSelected()) {
                    itemText.setTextColor(context.getResources().getColor(R.color.white));
                    itemText.setBackgroundResource(R.drawable.green_round_solid_bg_v44_2);
                } else {
                    itemText.setTextColor(context.getResources().getColor(R.color.gray6));
                    itemText.setBackgroundResource(R.drawable.gray_round_solid_bg_2);
                }
                itemText.setText(itemData.getValue());
                itemLayout.setTag(itemData);
            }
            // total counts the row width used including this chip; once it exceeds substringTotal,
            // the filled row is added and this chip starts a new one. With 252px cells and 1008px
            // available, chips one to four reach exactly 1008 and stay, chip five reaches 1260 and
            // wraps, and total resets to 252.
            total += substringDivide;
            if (substringTotal < total) {
                // Only rows after the first get the top-margin params here; the first keeps
                // default params unless it is also the last row.
                if (layout.getChildCount() > 0) {
                    lastLayout.setLayoutParams(firstParams);
                }
                layout.addView(lastLayout);
                lastLayout = new LinearLayout(context);
                lastLayout.addView(itemLayout, paramss4First);
                total = substringDivide;
            } else {
                lastLayout.addView(itemLayout, paramss4First);
            }
            substringCount += 1;
            // After the last item the open row is added, so every chip is placed, and this row
            // always gets the top margin.
            if (allItems.size() == substringCount) {
                lastLayout.setLayoutParams(firstParams);
                layout.addView(lastLayout);
            }

            // Toggles the tapped item's flag, its entry in the matching selection set and the chip
            // style. Deselecting can leave a set empty; the default item is only selected again
            // the next time the grid is built.
            itemText.setOnClickListener((v) -> {
                if (ali instanceof WorkAreaClassEntity) {
                    WorkAreaClassEntity entity1 = (WorkAreaClassEntity) ali;
                    if (entity1.isSelected()) {
                        entity1.setSelected(false);
                        selectedAreaIds.remove(entity1.getAreaId());
                        itemText.setTextColor(context.getResources().getColor(R.color.gray6));
                        itemText.setBackgroundResource(R.drawable.gray_round_solid_bg_2);
                    } else {
                        entity1.setSelected(true);
                        selectedAreaIds.put(entity1.getAreaId(), String.valueOf(entity1.getAreaId()));
                        itemText.setTextColor(context.getResources().getColor(R.color.white));
                        itemText.setBackgroundResource(R.drawable.green_round_solid_bg_v44_2);
                        // Choosing "不限" while other areas are chosen clears all the others in the
                        // model and restyles their chips as unselected.
                        if (entity1.getAreaName().equals("不限") && selectedAreaIds.size() > 1) {
                            for (Object temp : allItems) {
                                if (temp instanceof WorkAreaClassEntity) {
                                    WorkAreaClassEntity item = (WorkAreaClassEntity) temp;
                                    if (!item.getAreaName().equals("不限")) {
                                        item.setSelected(false);
                                        selectedAreaIds.remove(item.getAreaId());
                                        // findViewWithTag matches the tag set on each chip layout
                                        // through equals, then reaches that chip's text view.
                                        applyTextStyle(false, (TextView) layout.findViewWithTag(item).findViewById(R.id.gray_button_text));

                                    }
                                }
                            }
                        }
                        // When area id 0 is selected alongside another area, chips named "不限" are
                        // deselected, so picking a specific area drops the default. If the "不限"
                        // item has id 0, the block above has already cut the set to one entry
                        // after picking it, so this block does not fire then.
                        if (selectedAreaIds.containsKey(0) && selectedAreaIds.size() > 1) {
                            for (Object temp : allItems) {
                                if (temp instanceof WorkAreaClassEntity) {
                                    WorkAreaClassEntity item = (WorkAreaClassEntity) temp;
                                    if (item.getAreaName().equals("不限")) {
                                        item.setSelected(false);
                                        selectedAreaIds.remove(item.getAreaId());
                                        applyTextStyle(false, (TextView) layout.findViewWithTag(item).findViewById(R.id.gray_button_text));
                                    }
                                }
                            }
                        }

                    }
                    selectedAreaIds.toString();
                }
                if (ali instanceof KVBean) {
                    KVBean itemData1 = (KVBean) ali;
                    if (itemData1.isSelected()) {
                        itemData1.setSelected(false);
                        selectedKeys.remove(itemData1.getKey());
                        itemText.setTextColor(context.getResources().getColor(R.color.gray6));
                        itemText.setBackgroundResource(R.drawable.gray_round_solid_bg_2);
                    } else {
                        itemData1.setSelected(true);
                        selectedKeys.add(itemData1.getKey());
                        itemText.setTextColor(context.getResources().getColor(R.color.white));
                        itemText.setBackgroundResource(R.drawable.green_round_solid_bg_v44_2);
                        // Choosing "不限" among keys clears every other key in the model and
                        // restyles their chips as unselected.
                        if (itemData1.getValue().equals("不限") && selectedKeys.size() > 1) {
                            for (Object temp : allItems) {
                                if (temp instanceof KVBean) {
                                    KVBean item = (KVBean) temp;
                                    if (!item.getValue().equals("不限")) {
                                        item.setSelected(false);
                                        selectedKeys.remove(item.getKey());
                                        applyTextStyle(false, (TextView) layout.findViewWithTag(item).findViewById(R.id.gray_button_text));
                                    }
                                }
                            }
                        }
                        // Mirrors the area rule using the key "99": when it is selected together
                        // with any other key, items valued "不限" are deselected.
                        if (selectedKeys.contains("99") && selectedKeys.size() > 1) {
                            for (Object temp : allItems) {
                                if (temp instanceof KVBean) {
                                    KVBean item = (KVBean) temp;
                                    if (item.getValue().equals("不限")) {
                                        item.setSelected(false);
                                        selectedKeys.remove(item.getKey());
                                        applyTextStyle(false, (TextView) layout.findViewWithTag(item).findViewById(R.id.gray_button_text));
                                    }
                                }
                            }
                        }
                    }
                    selectedKeys.toString();
                }
            });
        }
        return layout;
    }

    private void init(Context ctx) {
        this.context = ctx;
        // Inflating with this view as root attaches the layout's views as its children.
        View view = LayoutInflater.from(ctx).inflate(R.layout.task_layout_fliter, this);
        bindViews(view);
        // The mask and panel stay gone until show() is called; the header stays visible.
        hideAllViews();
        bindListeners();
    }

    private void bindListeners() {
        sortLayout.setOnClickListener(this);
        maskView.setOnClickListener(this);
        // Touches on the panel that no child consumes stop here, so they do not fall through to
        // views beneath it.
        contentLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    private void hideAllViews() {
        maskView.setVisibility(GONE);
        contentLayout.setVisibility(GONE);
        headLayout.setVisibility(VISIBLE);
    }

    /**
     * Restores the idle header of gray title and plain arrow image; show() turns the title green
     * right after calling this.
     */
    private void resetSortStyle() {
        sortTitleView.setTextColor(context.getResources().getColor(R.color.gray6));
        sortArrowView.setImageResource(R.drawable.search_down_normal);
    }

    private void rotateArrowToDefault() {
        animateArrowToDefault(sortArrowView);
    }

    /**
     * Spins the arrow from 180 to 0 degrees about its centre in 200ms; fillAfter holds the end
     * angle, since a view animation leaves the view's own rotation unchanged. A null view is
     * ignored.
     */
    public static void animateArrowToDefault(ImageView view) {
        if (view == null) {
            return;
        }

        RotateAnimation rotateAnim = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(200);
        rotateAnim.setFillAfter(true);
        view.startAnimation(rotateAnim);
    }

    private void rotateArrowToOpen() {
        animateArrowToOpen(sortArrowView);
    }

    /**
     * Same as animateArrowToDefault but from 0 to 180 degrees, leaving the arrow turned half a
     * circle.
     */
    public static void animateArrowToOpen(ImageView view) {
        if (view == null) {
            return;
        }
        RotateAnimation rotateAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(200);
        rotateAnim.setFillAfter(true);
        view.startAnimation(rotateAnim);
    }

    /**
     * Same styling createFilterLayout applies inline: white text on the green background when
     * selected, gray text on the gray background otherwise.
     */
    private void applyTextStyle(boolean selected, TextView selectedText) {
        if (selected) {
            selectedText.setTextColor(getResources().getColor(R.color.white));
            selectedText.setBackgroundResource(R.drawable.green_round_solid_bg_v44_2);
        } else {
            selectedText.setTextColor(getResources().getColor(R.color.gray6));
            selectedText.setBackgroundResource(R.drawable.gray_round_solid_bg_2);
        }
    }

    /**
     * Rebinds the adapter and hands it dataList on every show. dataList must already be set by
     * setFilterData(), because while selectedEntity is null the loop below iterates it.
     */
    private void populateList() {
        rightListView.setVisibility(VISIBLE);
        if (adapter == null) {
            adapter = new FilterOneAdapter(context);
        }
        rightListView.setAdapter(adapter);
        adapter.setmList(dataList);
        //解决单选状态
        if (selectedEntity == null) {
            // Falls back to the first entry flagged selected; if none is, selectedEntity stays
            // null and the adapter receives null.
            for (KVBean entity : dataList) {
                if (entity.isSelected()) {
                    selectedEntity = entity;
                    break;
                }
            }
        }
        adapter.setSelectedEntity(selectedEntity);
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to EventTracker before handling it.
                EventTracker.onItemClick(this, parent, view, position, id);
                selectedEntity = dataList.get(position);
                adapter.setSelectedEntity(selectedEntity);

                // The title is relabelled only when a sort listener is set; the row is recorded
                // and the panel hidden either way.
                if (sortListener != null) {
                    sortTitleView.setText(selectedEntity.getValue());
                    sortListener.onItemSortClick(selectedEntity, position);
                }
                hide();
            }
        });


    }

    public int getFilterPosition() {
        return filterPosition;
    }

    /**
     * The panel stays VISIBLE and is only slid up by contentHeight over 200ms, while the mask
     * disappears at once. onHide is reported even when the panel was not showing.
     */
    public void hide() {
        showing = false;
        resetSortStyle();
        rotateArrowToDefault();
        filterPosition = -1;
        maskView.setVisibility(GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0, -contentHeight);
        animator.setDuration(200);
        animator.start();

        if (sortListener != null) {
            sortListener.onHide();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onClick(View v) {
        // A header tap does not open the panel itself; it records FILTER_SORT and leaves opening
        // to filterListener. A mask tap closes the panel.
        EventTracker.onClick(v);
        int i = v.getId();
        if (i == R.id.ll_sort) {
            filterPosition = FILTER_SORT;
            if (filterListener != null) {
                filterListener.onFilterClick(FILTER_SORT);
            }
        } else if (i == R.id.view_mask_bg) {
            hide();
        }

    }

    /**
     * hide() resets the sort style too, so the effect matches hide(), including the onHide
     * callback.
     */
    public void resetAllStatus() {
        resetSortStyle();
        hide();
    }

    /**
     * Only stores the data; the list is filled on the next show(), and selectedEntity chosen from
     * earlier data is kept.
     */
    public void setFilterData(Context context, List<KVBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.filterListener = listener;
    }

    public void setOnItemSortClickListener(OnItemSortClickListener listener) {
        this.sortListener = listener;
    }

    /**
     * Acts as a toggle: a call while showing hides instead. Otherwise the panel becomes visible,
     * the title turns green and the list is filled.
     */
    public void show() {

        if (showing) {
            hide();
            return;
        }
        maskView.setVisibility(VISIBLE);
        contentLayout.setVisibility(VISIBLE);
        // Right after leaving GONE the panel's height is still 0, so measuring waits for the next
        // layout pass; the listener removes itself so it runs once per show, then slides the panel
        // from minus its height to 0 in 200ms.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                contentHeight = contentLayout.getHeight();
                ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationY", -contentHeight, 0);
                animator.setDuration(200);
                animator.start();
            }
        });
        showing = true;
        resetSortStyle();
        rotateArrowToOpen();
        rotateArrowToDefault();
        sortTitleView.setTextColor(context.getResources().getColor(R.color.height_green));
        sortArrowView.setImageResource(R.drawable.search_down_normal);

        // The list is filled now, while the slide-in starts later, when the layout listener fires.
        populateList();
    }
}

/*
 * Holds tag data for a flow layout and builds each tag's view through the subclass's getView. It
 * also tracks selected positions and notifies one registered listener after each selection change.
 * Data and selection are kept separately, so changing the data does not reset the selection.
 */
package app.job.popup;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    public OnDataChangedListener mOnDataChangedListener;
    public List<T> mTagDatas;
    /**
     * Selected positions. The set keeps each position only once.
     */
    public HashSet<Integer> mCheckedPosList = new HashSet<>();

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 获取列表总数
     */
    public int getCount() {
        // A null data list counts as zero tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    /**
     * 获取选中标签的集合
     */
    public HashSet<Integer> getSelectedSet() {
        return mCheckedPosList;
    }

    /**
     * 设置选中状态
     */
    public boolean setSelected(int position, T t) {
        // Returns false unless a subclass overrides it.
        return false;
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * 获取指定位置的Item
     */
    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) mOnDataChangedListener.onChanged();
    }

    /**
     * 设置选中的位置
     */
    public void setSelectedList(int... poses) {
        // Adds to the current selection without clearing it. Repeated positions are stored once,
        // and the listener is notified even when nothing was added.
        for (int pos : poses) {
            mCheckedPosList.add(pos);
        }
        notifyDataChanged();
    }

    /**
     * Replaces the whole selection. A null set clears it.
     */
    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    public TagAdapter(List<T> datas) {
        // Keeps the given list reference, so later changes to that list show through.
        mTagDatas = datas;
    }

    public TagAdapter(T[] datas) {
        // Copies the array into a new modifiable list.
        mTagDatas = new ArrayList<>(Arrays.asList(datas));
    }

    /**
     * 数据状态监听回调
     */
    public interface OnDataChangedListener {
        void onChanged();
    }
}

package com.obdatix.common.view.convenientbanner.listener;

/**
 * A banner page was tapped (its position in the data list).
 */
public interface OnItemClickListener {
    /**
     * position is the data index, never the looping adapter position.
     */
    void onItemClick(int position);
}

package com.obdatix.common.view.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told about the banner's page scrolling and the page that became current.
 */
public interface PageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    /**
     * index is a data index; called when scrolling settles on another page.
     */
    void onPageSelected(int index);
}

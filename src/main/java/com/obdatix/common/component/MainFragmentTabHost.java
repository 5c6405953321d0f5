package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The tab host of the two-tab task screens: a fragment tab host whose tab widget and content frame
 * come from the layout (@android:id/tabs, @android:id/tabcontent).
 */
@SuppressWarnings("deprecation")
public class MainFragmentTabHost extends FragmentTabHost {

    /**
     * FragmentTabHost is deprecated in AndroidX; the class-level suppression keeps that warning
     * off these constructors.
     */
    public MainFragmentTabHost(Context context) {
        super(context);
    }

    public MainFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

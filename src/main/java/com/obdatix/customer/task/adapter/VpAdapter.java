/*
 * Backs a ViewPager with a fixed list of fragments and optional page titles. The page count comes
 * from the fragment list alone. A title is taken from the titles list only when that list is
 * non-empty; otherwise the superclass default is used.
 */
package com.obdatix.customer.task.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class VpAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    public List<String> titles;

    public VpAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is non-empty, it must have an entry for every fragment index, or get throws
        // for the missing position.
        if (titles != null && titles.size() != 0) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}

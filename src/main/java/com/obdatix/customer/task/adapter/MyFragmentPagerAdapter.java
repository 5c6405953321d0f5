/*
 * Pages a list of fragments with optional titles. setList removes every fragment of the old list
 * from the FragmentManager and runs that transaction immediately. getItemPosition also reports
 * every page as gone. Together, after a list swap and a data change notification, the pager builds
 * its pages from the new list instead of reattaching old fragments found under the same position.
 */
package com.obdatix.customer.task.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;
    public String[] titles;

    public MyFragmentPagerAdapter(FragmentManager fm,  ArrayList<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        setList(fragments);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager destroy and re-create every page whenever the data set changes.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && titles.length > 0) {
            // With fewer titles than pages, the last title repeats: three titles and position 4
            // give titles[2].
            position = position >= titles.length ? titles.length - 1 : position;
            return titles[position];
        }
        return super.getPageTitle(position);
    }

    public void setList(ArrayList<Fragment> fragments) {
        // Skipped on the first call from the constructor, when no list exists yet.
        if (this.fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // Runs the removal synchronously so the old fragments are gone before the pager asks
            // for pages from the new list.
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
    }

    public void setStrings(String[] titles) {
        this.titles = titles;
    }
}

/*
 * Supplies a ViewPager with fragments held in an in-memory list, with tab titles kept in a
 * separate list that is read by the same position. addFragment appends a page and notifies the
 * pager. setPrimaryItem records the fragment the pager is showing, so getCurrentFragment can
 * return it.
 */
package com.obreria.wuji.view.main.passer;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PasserPagerAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;

    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles;


    /**
     * The title list is created on first use. Titles must be added in the same order as fragments,
     * because getPageTitle and getItem index both lists by one position.
     */
    public void addTitle(final String title) {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        titles.add(title);
    }

    public PasserPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Keeps the fragment the pager marks as primary; currentFragment is null until the pager
        // first calls this.
        if (object instanceof Fragment) {
            this.currentFragment = (Fragment) object;
        }
    }

    Fragment getCurrentFragment() {
        return this.currentFragment;
    }

    public final void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it do not call notifyDataSetChanged.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

}

/*
 * A FragmentStatePagerAdapter built with a null fragment manager, whose getItem and getCount
 * always throw NullPointerException, so it can supply no pages.
 */
package com.ralsavex.uilib.homescroll;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class RecyclerViewPagerWrapper$ViewPagerAdapter extends FragmentStatePagerAdapter {

    protected RecyclerViewPagerWrapper$ViewPagerAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
        throw new NullPointerException();
    }


    @Override
    public int getCount() {
        throw new NullPointerException();
    }
}

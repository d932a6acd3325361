/*
 * Feeds a ViewPager2 one page per FragmentTab, in list order. The page count is the list size.
 */
package com.ralsavex.module.media.store.picker.business

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.media.store.picker.click.FragmentTab

internal class MediaStorePagerAdapter(
    activity: FragmentActivity,
    private val tabList: List<FragmentTab>
) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        val fragmentTab = tabList[position]
        // Uses the tab's preset fragment if it has one, otherwise builds a new instance from
        // fragmentClass.
        return fragmentTab.fragment ?: fragmentTab.fragmentClass.newInstance()
    }

    override fun getItemCount(): Int = tabList.size


}

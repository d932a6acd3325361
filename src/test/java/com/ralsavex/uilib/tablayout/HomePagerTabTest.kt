package com.ralsavex.uilib.tablayout

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.tabs.ui.TabVisibilityChecker
import com.ralsavex.uilib.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomePagerTabTest {

    @Test
    fun thePagesShowAsTabsAndATappedTabTurnsThePagerAndTakesTheSelectedStyle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val titles = listOf("全部", "待接单", "已完成")
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = titles.size
            override fun getPageTitle(position: Int) = titles[position]
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int) =
                TextView(activity).also { it.text = titles[position]; container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        val tabs = HomePagerTab(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120))
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600))
        })
        val clicked = mutableListOf<Int>()
        val selected = mutableListOf<Int>()
        tabs.setHomePageTabClickListener { _, position -> clicked += position }
        tabs.setHomePageTabChangedListener { _, position -> selected += position }
        tabs.setViewPager(pager)
        shadowOf(Looper.getMainLooper()).idle()

        fun title(i: Int) = tabs.tabContainer.getChildAt(i).findViewById<TextView>(R.id.tv_title)
        assertEquals(titles, (0 until tabs.tabCount).map { title(it).text.toString() })
        assertEquals(tabs.selTextColor, title(0).currentTextColor)
        assertEquals(tabs.unselTextColor, title(2).currentTextColor)

        tabs.tabContainer.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(2), clicked)
        assertEquals(listOf(0, 2), selected)
        assertEquals(tabs.selTextColor, title(2).currentTextColor)
        assertEquals(tabs.unselTextColor, title(0).currentTextColor)
        assertEquals(title(0).textSize * tabs.selTextSize / tabs.unselTextSize, title(2).textSize, 0.5f)
    }

    @Test
    fun tabsWhoseIconIsNotShownKeepTheirTitles() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val titles = listOf("全部", "待接单")
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        pager.adapter = object : PagerAdapter(), HomePagerTab.TabDataProvider {
            override fun getCount() = titles.size
            override fun getPageTitle(position: Int) = titles[position]
            override fun getTabVo(position: Int) = TabVisibilityChecker()
            override fun getTabTitleSpan(position: Int): Spanned? = null
            override fun isViewFromObject(view: View, obj: Any) = view === obj
        }
        val tabs = HomePagerTab(activity)
        tabs.setViewPager(pager)

        assertEquals(listOf(View.VISIBLE, View.VISIBLE),
            (0 until tabs.tabCount).map { tabs.tabContainer.getChildAt(it).findViewById<TextView>(R.id.tv_title).visibility })
    }
}

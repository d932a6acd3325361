/*
 * Shows a swipeable, zoomable gallery of image URLs passed in the launching intent, opening at a
 * requested index and keeping a "current/total" counter in step with the pager. onCreate reads the
 * list and start index, finishes at once when the list is null or empty, then wires the page
 * listener, attaches the lazily built adapter and positions it. The adapter builds one PhotoView
 * per page on demand, loads its image with Glide and removes the view when the pager destroys that
 * page. The other lifecycle and input overrides only wrap the superclass calls with
 * instrumentation begin/end hooks.
 */
package com.welbelix.supermancall.features.previewimg

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.architecture.ui.page.BaseActivity
import com.welbelix.supermancall.BR
import com.welbelix.supermancall.R

/**
 * 图片列表预览浏览界面
 */
@NBSInstrumented
class PreviewImgActivity : BaseActivity() {

    lateinit var mState: PreviewImgActivityViewModel
    /**
     * Null until onCreate reads the intent; after the empty check there, the adapter and the
     * counter rely on it holding at least one entry.
     */
    var imgList: List<String>? = null
    lateinit var mViewPager: UPPhotoViewViewPager
    lateinit var mTvIndex: TextView
    /**
     * Zero-based page to open first; the counter shows it plus one, so index 0 with three images
     * reads "1/3".
     */
    private var showIndex = 0

    override fun getDataBindingConfig(): DataBindingConfig {
        val config = DataBindingConfig(
            2131558440,
            21, mState
        )
        // The layout receives the ClickProxy, which gives it the activity, through the click
        // binding variable.
        config.addBindingParam(BR.click, ClickProxy())
        return config
    }

    override fun initViewModel() {
        mState = getActivityScopeViewModel(PreviewImgActivityViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        imgList = intent?.getStringArrayListExtra("key_img_list")
        showIndex = intent?.getIntExtra("key_img_list_show",0) ?:0
        // A missing or empty list shows a toast and finishes, and the instrumentation span is
        // still closed before returning, so the begin/end calls stay paired.
        if (imgList.isNullOrEmpty()) {
            showShortToast("图片连接为空")
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        mViewPager = findViewById(R.id.pre_viewpager)
        mTvIndex = findViewById(R.id.tv_pre_index)
        // The listener is registered before the adapter and currentItem are set; selecting
        // position 2 of 5 images shows "3/5".
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mTvIndex.text = "${position + 1}/${imgList!!.size}"
            }
        })
        mViewPager.adapter = pagerAdapter
        mViewPager.currentItem = showIndex
        // The counter is set directly because choosing the page that is already current, such as
        // index 0, does not call onPageSelected.
        mTvIndex.text = "${showIndex + 1}/${imgList!!.size}"
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    /**
     * Lazy, so the adapter is first created when onCreate assigns it, which happens only after the
     * list check.
     */
    private val pagerAdapter: PreViewAdapter by lazy { PreViewAdapter() }

    inner class PreViewAdapter: PagerAdapter() {
        /**
         * The page count follows the list and is zero while the list is null.
         */
        override fun getCount(): Int  = imgList?.size?:0

        /**
         * The page key returned by instantiateItem is the view itself, so an identity check is
         * enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(container.context)
            // Glide is tied to the container, so the load follows that view's lifecycle; the
            // non-null list is guaranteed by the check in onCreate.
            Glide.with(container).load(imgList!![position]).into(photoView)
            container.addView(photoView)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This cast matches instantiateItem, which returns the PhotoView as the page key.
            container.removeView(`object` as View)
        }

    }

    /**
     * Exposes the activity to the layout binding as a plain Java field.
     */
    inner class ClickProxy {
        @JvmField
        val activity: android.app.Activity = this@PreviewImgActivity

    }


}

/*
 * Resizes the content view's first child to the height left visible above the soft keyboard.
 * globalLayoutListener calls possiblyResizeChildOfContent. That method gets the visible height
 * from computeUsableHeight. Only when the height changed since the last pass does it set the
 * child's layout height and request layout. The caller must attach globalLayoutListener to a view
 * tree observer.
 */
package app.keyboard.layout

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * 监听内容区的布局变化，在软键盘弹起或收起时调整内容区首个子视图的高度
 */
class AndroidBug5497Workaround(activity: Activity) {
    val mChildOfContent: ViewGroup = activity.findViewById<View>(android.R.id.content) as ViewGroup
    val firstChild: View? = mChildOfContent.getChildAt(0)
    /**
     * Starts at 0, so a first pass with no keyboard, which also measures 0, changes nothing.
     */
    var usableHeightPrevious = 0
    val frameLayoutParams: ViewGroup.LayoutParams? = firstChild?.layoutParams
    val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { possiblyResizeChildOfContent() }
    val rect = Rect()

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = mChildOfContent.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            // A 0 from computeUsableHeight makes the difference the whole root height, so this
            // branch runs and sets MATCH_PARENT.
            if (heightDifference > usableHeightSansKeyboard / 4) { // keyboard probably just became visible
                frameLayoutParams!!.height = if (usableHeightNow > 0) usableHeightNow else ViewGroup.LayoutParams.MATCH_PARENT
            } else { // keyboard probably just became hidden
                frameLayoutParams!!.height = usableHeightSansKeyboard
            }
            mChildOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    private fun computeUsableHeight(): Int {
        mChildOfContent.getWindowVisibleDisplayFrame(rect)
        val rootRect = Rect()
        mChildOfContent.rootView.getGlobalVisibleRect(rootRect)
        val screenHeight: Int = rootRect.height()
        // For example, a root of 2000 with a visible bottom of 1200 gives a keyboard of 800 and a
        // usable height of 1200; with no overlap the result is 0.
        val keyboardHeight: Int = screenHeight - rect.bottom
        if (keyboardHeight > 0) {
            return screenHeight - keyboardHeight
        }
        return 0
    }
}

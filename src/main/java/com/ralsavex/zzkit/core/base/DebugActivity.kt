/*
 * Debug host that opens the fragment class passed in the "fragment_class" extra, locked to
 * portrait, and hands it the whole extras bundle as arguments. Back pops the deque and puts the
 * new top into the content view directly, not through the base back-stack handling.
 */
package com.ralsavex.zzkit.core.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.ralsavex.zzkit.core.R

open class DebugActivity : BaseDebugActivity() {

    var containerId: Int = R.id.content

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        try {
            // A missing extra or a value that is not a Class makes the cast throw; it is only
            // printed, leaving an empty screen.
            val fragmentClass = intent.getSerializableExtra("fragment_class")
            showFragment(fragmentClass as Class<out BaseDebugFragment>, intent?.extras)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        try {
            super.setRequestedOrientation(requestedOrientation)
        } catch (e: Throwable) {

        }
    }

    /**
     * 弹出栈顶的 Fragment，并显示新的栈顶；栈空时关闭界面
     */
    override fun onBackPressed() {
        if (fragmentStack.isNotEmpty()) {
            val pop = fragmentStack.pollFirst()
            if (fragmentStack.isNotEmpty()) {
                val top = fragmentStack.peekFirst()
                // Committing now, allowing state loss, shows the new top at once, even after state
                // was saved.
                supportFragmentManager.beginTransaction().replace(android.R.id.content, top).commitNowAllowingStateLoss()
            } else {
                finish()
            }
        } else {
            super.onBackPressed()
        }
    }

}

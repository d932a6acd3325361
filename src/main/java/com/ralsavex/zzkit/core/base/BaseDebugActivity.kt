/*
 * Tracks debug fragments in a deque next to the fragment manager back stack, so each fragment can
 * veto Back. showFragment pushes to the deque front, which is the top; onBackPressed pops the
 * front and the back stack together and finishes the activity once the deque is empty.
 */
package com.ralsavex.zzkit.core.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.util.ArrayDeque

abstract class BaseDebugActivity : AppCompatActivity() {

    val fragmentStack = ArrayDeque<BaseDebugFragment>()

    override fun onBackPressed() {
        if (fragmentStack.isNotEmpty()) {
            val topFragment = fragmentStack.first!!
            // A true result swallows Back: nothing is popped and the activity stays.
            if (topFragment.shouldInterceptBack()) {
                /**
                 * 需要自己处理返回按键事件
                 */
            } else {
                fragmentStack.removeFirst()
                super.onBackPressed()
                if (fragmentStack.isEmpty()) {
                    finish()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    @JvmOverloads
    fun showFragment(clazz: Class<out BaseDebugFragment>, _args: Bundle? = null) {
        try {
            // Reflection needs a public no-argument constructor; those failures are only printed.
            val fragment = clazz.newInstance()
            if (_args != null) {
                fragment.arguments = _args
            }
            supportFragmentManager.beginTransaction().apply {
                add(android.R.id.content, fragment)
                fragmentStack.push(fragment)
                // The empty name still records an entry, so super.onBackPressed removes this
                // fragment.
                addToBackStack("")
                commit()
            }
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

}

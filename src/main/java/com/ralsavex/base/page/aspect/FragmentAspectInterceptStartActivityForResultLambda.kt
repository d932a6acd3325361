/*
 * Captures a fragment with an Intent that may be null, an Int request code and an optional options
 * Bundle, and exposes them as a function from StateTracker to Boolean.
 */
package com.ralsavex.base.page.aspect

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.page.lifecycle.StateTracker
import kotlin.jvm.internal.Lambda

/**
 * Unlike the StateEvent classes here, the Lambda type argument is Boolean because invoke yields a
 * result.
 */
class FragmentAspectInterceptStartActivityForResultLambda(
    private val fragment: Fragment,
    private val intent: Intent?,
    private val requestCode: Int,
    private val options: Bundle?
) : Lambda<Boolean>(1), Function1<StateTracker, Boolean> {

    /**
     * Answers false for any StateTracker given.
     */
    override fun invoke(intercept: StateTracker): Boolean {
        return false
    }
}

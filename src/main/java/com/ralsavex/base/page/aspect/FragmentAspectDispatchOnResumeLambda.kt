/*
 * Captures a fragment and presents it as a function from one StateEvent to Unit.
 */
package com.ralsavex.base.page.aspect

import androidx.fragment.app.Fragment
import app.page.lifecycle.StateEvent
import kotlin.jvm.internal.Lambda

class FragmentAspectDispatchOnResumeLambda(
    private val fragment: Fragment
) : Lambda<Unit>(1), Function1<StateEvent, Unit> {

    override fun invoke(it: StateEvent) {

    }
}

/*
 * Captures a fragment and an isVisibleToUser flag, fixed when the object is built, as a function
 * of one StateEvent returning Unit.
 */
package com.ralsavex.base.page.aspect

import androidx.fragment.app.Fragment
import app.page.lifecycle.StateEvent
import kotlin.jvm.internal.Lambda

class FragmentAspectDispatchSetUserVisibleHintLambda(
    private val fragment: Fragment,
    private val isVisibleToUser: Boolean
) : Lambda<Unit>(1), Function1<StateEvent, Unit> {

    override fun invoke(it: StateEvent) {

    }
}

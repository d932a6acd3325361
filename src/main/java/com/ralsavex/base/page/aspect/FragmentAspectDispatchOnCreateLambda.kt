/*
 * Holds a fragment together with a saved-state Bundle, which may be null, as a function of one
 * StateEvent returning Unit.
 */
package com.ralsavex.base.page.aspect

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.page.lifecycle.StateEvent
import kotlin.jvm.internal.Lambda

class FragmentAspectDispatchOnCreateLambda(
    private val fragment: Fragment,
    private val savedInstanceState: Bundle?
) : Lambda<Unit>(1), Function1<StateEvent, Unit> {

    override fun invoke(it: StateEvent) {

    }
}

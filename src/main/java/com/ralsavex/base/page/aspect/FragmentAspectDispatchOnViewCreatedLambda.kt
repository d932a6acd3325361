/*
 * Captures a fragment, a View and a saved-state Bundle that may be null, exposed together as a
 * function from one StateEvent to Unit.
 */
package com.ralsavex.base.page.aspect

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.page.lifecycle.StateEvent
import kotlin.jvm.internal.Lambda

class FragmentAspectDispatchOnViewCreatedLambda(
    private val fragment: Fragment,
    private val view: View,
    private val savedInstanceState: Bundle?
) : Lambda<Unit>(1), Function1<StateEvent, Unit> {

    override fun invoke(it: StateEvent) {

    }
}

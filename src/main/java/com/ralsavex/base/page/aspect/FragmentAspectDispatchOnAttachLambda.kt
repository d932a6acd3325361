/*
 * Holds a fragment together with a Context and exposes them as a single-argument function that
 * takes a StateEvent and returns Unit.
 */
package com.ralsavex.base.page.aspect

import android.content.Context
import androidx.fragment.app.Fragment
import app.page.lifecycle.StateEvent
import kotlin.jvm.internal.Lambda

class FragmentAspectDispatchOnAttachLambda(
    private val fragment: Fragment,
    private val context: Context
) : Lambda<Unit>(1), Function1<StateEvent, Unit> {

    override fun invoke(it: StateEvent) {

    }
}

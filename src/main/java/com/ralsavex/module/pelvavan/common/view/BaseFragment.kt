package com.ralsavex.module.pelvavan.common.view

import androidx.fragment.app.Fragment

/**
 * Base of the check module's fragments: FragmentInitRunnable loads a fragment's first data once,
 * marking it in mAnimationLoaded.
 */
abstract class BaseFragment : Fragment() {
    @JvmField
    var mAnimationLoaded = false

    abstract fun loadInitData()
}

package com.ralsavex.module.privacy.information

import de.robv.android.xposed.XposedBridge
import org.junit.Assert.assertTrue
import org.junit.Test

class RootTest {

    @Test
    fun aCallMadeThroughTheHookingFrameworkIsDetected() {
        assertTrue(XposedBridge.invoke { Root.xposedExists })
    }
}

package com.welbelix.supermancall.core.update.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class VersionInfoTest {

    @Test
    fun versionsCompareSegmentBySegmentAsNumbers() {
        assertTrue(VersionInfo("1.10.0").isHigherThan("1.9.9"))
        assertFalse(VersionInfo("1.9.9").isHigherThan("1.10.0"))
        // the installed version itself, or the same one with a trailing zero, is no update
        assertFalse(VersionInfo("9.9.0").isHigherThan("9.9.0"))
        assertEquals(0, VersionInfo("1.2").compareVersion("1.2.0"))
        assertTrue(VersionInfo("1.2.1").isHigherThan("1.2"))
        // a segment that is no number counts as 0
        assertEquals(0, VersionInfo("2.0-beta").compareVersion("2.0"))
    }
}

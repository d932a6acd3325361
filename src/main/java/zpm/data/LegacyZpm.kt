/*
 * Deprecated singleton whose initialiser only creates a map.
 */
package zpm.data

import java.util.HashMap

@Deprecated("zpm不推荐使用。请使用 ZPMManager.ABTest")
object LegacyZpm {
    init {
        HashMap<String, String>()
    }
}

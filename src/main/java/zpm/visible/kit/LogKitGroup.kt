/*
 * Registers a kit group directly under RootKitGroup with sort number 13; AndroidKitGroup nests
 * inside it.
 */
package zpm.visible.kit

import app.welsatix.kit.KitGroup
import app.welsatix.kit.RootKitGroup
import com.ralsavex.zzkit.core.annotation.WelsaTix
import com.ralsavex.zzkit.core.kit.KitType

@WelsaTix(group = RootKitGroup::class, name = "埋点/日志", sortNum = 13, type = KitType.GROUP)
class LogKitGroup : KitGroup()

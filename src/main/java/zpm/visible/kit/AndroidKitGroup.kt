/*
 * Registers a kit group labelled Android, nested under LogKitGroup, with sort number 5.
 */
package zpm.visible.kit

import app.welsatix.kit.KitGroup
import com.ralsavex.zzkit.core.annotation.WelsaTix
import com.ralsavex.zzkit.core.kit.KitType

@WelsaTix(group = LogKitGroup::class, name = "Android", sortNum = 5, type = KitType.GROUP)
class AndroidKitGroup : KitGroup()

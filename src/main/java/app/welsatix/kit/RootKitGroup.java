/*
 * Top group marker: getPath stops at it and omits its name.
 */
package app.welsatix.kit;

import com.ralsavex.zzkit.core.annotation.WelsaTix;

@WelsaTix(group = KitGroup.class)
public class RootKitGroup extends KitGroup {

}

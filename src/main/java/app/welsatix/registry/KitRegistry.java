/*
 * Static state shared by the whole app: a flat kit list plus each group's child list, which
 * KitGroup.getChildren reads.
 */
package app.welsatix.registry;

import app.welsatix.kit.BaseKit;
import app.welsatix.kit.KitGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KitRegistry {

    public static List<BaseKit> allKits = new ArrayList<>();
    public static final Map<KitGroup, List<BaseKit>> kitsByGroup = new HashMap<>();

}

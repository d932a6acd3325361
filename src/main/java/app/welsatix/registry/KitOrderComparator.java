/*
 * Raw comparator that orders kits by ascending sortNum; both arguments are cast to BaseKit.
 */
package app.welsatix.registry;

import app.welsatix.kit.BaseKit;

import java.util.Comparator;

public class KitOrderComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        BaseKit kit1 = (BaseKit) o1;
        BaseKit kit2 = (BaseKit) o2;
        return kit1.sortNum - kit2.sortNum;
    }
}

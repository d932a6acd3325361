/*
 * Null-tolerant list and collection helpers: each treats null as empty and returns null or zero
 * instead of throwing.
 */
package app.base.device;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * 集合工具
 */
public final class CollectionUtils {

    @Nullable
    public <V> V getOrNull(List<V> collection, int index) {
        if (isEmpty(collection)) return null;
        // An out-of-range index, e.g. -1 or size(), gives null rather than an
        // IndexOutOfBoundsException.
        if (index < 0 || index >= collection.size()) return null;
        return collection.get(index);
    }

    public int sizeOf(@Nullable Collection collection) {
        return null == collection ? 0 : collection.size();
    }

    public <V> boolean isEmpty(List<V> collection) {
        return null == collection || collection.size() == 0;
    }

}

/*
 * Service interface for null-tolerant collection and array helpers, such as sizing, splitting a
 * string by a separator, and indexed lookup.
 */
package app.service.api;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

@Deprecated
public interface CollectionHelper {
    int sizeOf(@Nullable Collection collection);

    @Nullable
    List<String> splitToList(String string, String cut);

    <V> boolean isEmptyArray(V[] array);

    <V> int countItems(V[] array);

    <V> boolean isEmptyList(List<V> list);

    <V> V getItem(List<V> list, int index);
}

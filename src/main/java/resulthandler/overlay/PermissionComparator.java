/*
 * Orders PermissionItem2 values by their permission, comparing them naturally.
 */
package resulthandler.overlay;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import app.permission2.PermissionItem2;

public final class PermissionComparator implements Comparator<PermissionItem2> {
    @Override
    public final int compare(PermissionItem2 first, PermissionItem2 second) {
        // compareValues puts null before any non-null value and treats two nulls as equal.
        return ComparisonsKt.compareValues(first.getPermission(), second.getPermission());
    }
}

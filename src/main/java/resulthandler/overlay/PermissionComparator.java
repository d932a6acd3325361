package resulthandler.overlay;

import java.util.Comparator;

import app.permission2.PermissionItem2;

/**
 * Orders PermissionItem2 entries by their permission value; other element types fail the cast.
 */
public final class PermissionComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return j.a.a0.i.b.Y(((PermissionItem2) first).getPermission(), ((PermissionItem2) second).getPermission());
    }
}

package h.d0.l.s.i;

/**
 * What the update check's result is handed back to (ImHelper.onUpdateCheck); UpdateManager is one.
 */
public interface UpdateCallback {
}

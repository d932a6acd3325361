package h.d0.im.listener;

/**
 * the sync listener
 */
public interface SyncListener extends ImListener {

    /**
     * called when sync contacts finished
     */
    void onSynced();
}

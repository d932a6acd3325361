/*
 * Hands out a SessionHolder held only through a weak reference, creating one in the static
 * initializer and again whenever the previous one has been garbage-collected.
 */
package dao.holder;

import androidx.collection.LruCache;

import com.ralsavex.storagelibrary.dao.DaoSessionUtil;

import java.lang.ref.WeakReference;

@Deprecated
public class SessionHolder {
    public static WeakReference<SessionHolder> instance;

    static {
        new LruCache<>(10);
        instance = new WeakReference<SessionHolder>(new SessionHolder());
    }

    public SessionHolder() {
        DaoSessionUtil.getDaoSessionUtil();
    }

    /**
     * Synchronized so two callers that both find the reference cleared do not each store a
     * different new holder.
     */
    public static synchronized SessionHolder getInstance() {
        SessionHolder sessionHolder;
        SessionHolder sessionHolder2 = sessionHolder = instance.get();
        if (sessionHolder == null) {
            sessionHolder2 = new SessionHolder();
            instance = new WeakReference<SessionHolder>(sessionHolder2);
        }
        return sessionHolder2;
    }
}

/*
 * Keeps the shared A/B test debug state: a private preferences file named abtest_sp and a list of
 * remote-data listeners. Both are reached through the single instance that the nested holder class
 * creates.
 */
package abtest.debug;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.impl.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

public class ABTestDataStore {
    /**
     * Both add and remove lock on this object, so listener changes from different threads never
     * interleave on the plain ArrayList.
     */
    public final Object lock = new Object();
    public SharedPreferences preferences = ServiceRegistry.getAppEnvironment().getApplicationContext()
            .getSharedPreferences("abtest_sp", Context.MODE_PRIVATE);
    public List<RemoteDataLoadListener> listeners = new ArrayList<>();

    public void addRemoteDataLoadListener(RemoteDataLoadListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    public void removeRemoteDataLoadListener(RemoteDataLoadListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    public static class SingletonHolder {
        /**
         * This is built the first time the holder class is used, and building it opens the
         * preferences file, so the app environment must be ready by then.
         */
        public static ABTestDataStore INSTANCE = new ABTestDataStore();
    }


}

/*
 * Static slots for a Volley RequestQueue and, through a nested holder class, one instance of this
 * class.
 */
package app.network3;

import com.android.volley.RequestQueue;

public final class RequestQueueHolder {
    public static class SingletonHolder {
        public static RequestQueueHolder INSTANCE = new RequestQueueHolder();
    }

    public static RequestQueue requestQueue;
}

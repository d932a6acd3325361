/*
 * Obtains the platform NsdManager through the given context's system services when it is
 * constructed; the class keeps no fields.
 */
package app.nsd;

import android.content.Context;
import android.net.nsd.NsdManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class NsdDiscovery {
    // 初始化 NsdManager
    public NsdDiscovery(Context context) {
        new CopyOnWriteArrayList<>();
        NsdManager nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }
}

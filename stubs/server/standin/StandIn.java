/*
 * Stand-in for the app's backend on this machine: the HTTP(S) API the app calls (StandInHttp), and,
 * through the parts that add them, the IM socket server and the object stores. start() runs them in
 * this JVM on free local ports and points the JVM's proxy settings (https.proxyHost and the like,
 * which the app's OkHttp clients and URL connections follow unless ClientConfig.useProxy is off) at
 * the HTTP stand-in, so no run reaches a host written in the code.
 */
package standin;

import com.ralsavex.im.sdk.config.SDKConfig;

import standin.http.StandInHttp;
import standin.im.ImServer;

public final class StandIn {
    private static StandIn running;

    public final Store store;
    public final StandInHttp http;
    /** The IM socket server; the app reaches it through the debug kit's IM server setting. */
    public ImServer im;

    private StandIn(Store store, StandInHttp http) {
        this.store = store;
        this.http = http;
    }

    /** Starts the stand-ins once per JVM, with a fresh copy of the data in stubs/server/data. */
    public static synchronized StandIn start() {
        if (running == null) {
            Store store = Store.load();
            StandInHttp http = StandInHttp.start(store);
            http.becomeProxy();
            running = new StandIn(store, http);
            running.im = ImServer.start(store);
            // the IM socket follows no proxy: the SDK's own IM server list names the stand-in too, so that a run
            // whose user logs in without the debug kit's setting reaches no IM host the code names either
            SDKConfig.hosts.clear();
            SDKConfig.hosts.add(running.im.host());
            SDKConfig.ports.clear();
            SDKConfig.ports.add(running.im.port());
        }
        return running;
    }
}

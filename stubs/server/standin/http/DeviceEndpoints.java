/* Stand-in backend: the endpoints that the "device" part's jobs call. */
package standin.http;

import standin.Store;

public final class DeviceEndpoints implements Endpoints {
    @Override
    public void register(StandInHttp http, Store store) {
    }
}

/* Stand-in backend: the endpoints that the "start" part's jobs call. */
package standin.http;

import standin.Store;

public final class StartEndpoints implements Endpoints {
    @Override
    public void register(StandInHttp http, Store store) {
    }
}

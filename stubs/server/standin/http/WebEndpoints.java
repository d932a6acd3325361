/* Stand-in backend: the endpoints that the "web" part's jobs call. */
package standin.http;

import standin.Store;

public final class WebEndpoints implements Endpoints {
    @Override
    public void register(StandInHttp http, Store store) {
    }
}

/* Stand-in backend: the endpoints that the "im" part's jobs call. */
package standin.http;

import standin.Store;

public final class ImEndpoints implements Endpoints {
    @Override
    public void register(StandInHttp http, Store store) {
    }
}

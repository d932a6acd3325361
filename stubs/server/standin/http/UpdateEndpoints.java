/* Stand-in backend: the endpoints that the "update" part's jobs call. */
package standin.http;

import standin.Store;

public final class UpdateEndpoints implements Endpoints {
    @Override
    public void register(StandInHttp http, Store store) {
    }
}

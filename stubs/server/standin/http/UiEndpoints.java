/* Stand-in backend: the endpoints that the "ui" part's jobs call. */
package standin.http;

import standin.Store;

public final class UiEndpoints implements Endpoints {
    @Override
    public void register(StandInHttp http, Store store) {
    }
}

/* Stand-in backend: the endpoints that the "media" part's jobs call. */
package standin.http;

import standin.Store;

public final class MediaEndpoints implements Endpoints {
    @Override
    public void register(StandInHttp http, Store store) {
    }
}

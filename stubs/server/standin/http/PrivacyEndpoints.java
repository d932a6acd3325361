/* Stand-in backend: the endpoints that the "privacy" part's jobs call. */
package standin.http;

import standin.Store;

public final class PrivacyEndpoints implements Endpoints {
    @Override
    public void register(StandInHttp http, Store store) {
    }
}

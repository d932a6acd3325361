/* Stand-in backend: the endpoints that the "inspection" part's jobs call. */
package standin.http;

import standin.Store;

public final class InspectionEndpoints implements Endpoints {
    @Override
    public void register(StandInHttp http, Store store) {
    }
}

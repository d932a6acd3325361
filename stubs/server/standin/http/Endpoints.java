/* Stand-in backend: one part's endpoints, registered with the HTTP stand-in at its start. */
package standin.http;

import standin.Store;

public interface Endpoints {
    void register(StandInHttp http, Store store);
}

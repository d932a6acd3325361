/* Stand-in backend: answers one route. */
package standin.http;

public interface Handler {
    Response handle(Request request) throws Exception;
}

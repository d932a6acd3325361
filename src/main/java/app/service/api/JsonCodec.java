/*
 * Service interface converting objects to JSON text and back by class.
 */
package app.service.api;

@Deprecated
public interface JsonCodec {
    String toJson(Object obj);

    <T extends Object> T fromJson(String json, Class<T> cls);
}

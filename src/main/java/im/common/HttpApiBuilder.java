package im.common;

import retrofit2.Retrofit;

/**
 * The app's API services (interfaces whose calls return RespCall), made from the Retrofit that
 * NetworkModule builds at the start.
 */
public final class HttpApiBuilder {
    public static Retrofit retrofit;

    private HttpApiBuilder() {
    }

    public static <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}

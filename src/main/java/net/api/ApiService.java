package net.api;

import com.google.gson.JsonElement;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * HttpRequest's calls: each takes the path, the request's parameters (query or form fields) and
 * the headers (where "urlname" picks the host, see UrlSwitchInterceptor), and yields the JSON body.
 */
public interface ApiService {
    @GET
    Observable<JsonElement> get(@Url String url, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST
    Observable<JsonElement> post(@Url String url, @FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @POST
    Observable<JsonElement> postBody(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @PUT
    Observable<JsonElement> put(@Url String url, @FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @DELETE
    Observable<JsonElement> delete(@Url String url, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /** A file's raw body (DataRepository.downloadHidFirmware), streamed rather than read into memory. */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url, @HeaderMap Map<String, String> headers);
}

package app.offline.network;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries 5xx responses up to maxRetryCount more times, so there are at most maxRetryCount + 1
 * attempts. An IOException propagates without a retry.
 */
public class RetryInterceptor implements Interceptor {

    private final static int MAX_RETRY_COUNT = 2;

    private final int maxRetryCount;

    public RetryInterceptor(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryCount = 0;
        //5xx
        final int minLegalServerErrorCode = 500;
        final int maxLegalServerErrorCode = 599;
        while (response != null && response.code() >= minLegalServerErrorCode && response.code() <= maxLegalServerErrorCode && retryCount < maxRetryCount) {
            retryCount++;
            // Closes the previous response before proceeding again, which OkHttp needs to free its
            // connection.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}

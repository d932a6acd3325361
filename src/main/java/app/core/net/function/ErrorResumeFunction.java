package app.core.net.function;

import com.google.gson.JsonParseException;
import com.welbelix.zlj_network.HttpExceptionHandler;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/**
 * Turns a failed request into a ResponseThrowable whose code says what failed (the codes
 * HttpExceptionHandler labels): 103 HTTP status, 101 unreadable body, 106 host not found, 105 TLS,
 * 102 other network failure, 100 anything else.
 */
public final class ErrorResumeFunction implements Function<Throwable, ObservableSource<?>> {
    @Override
    public ObservableSource<?> apply(Throwable error) {
        int code;
        int httpCode = 0;
        if (error instanceof HttpException) {
            code = 103;
            httpCode = ((HttpException) error).code();
        } else if (error instanceof JsonParseException) {
            code = 101;
        } else if (error instanceof UnknownHostException) {
            code = 106;
        } else if (error instanceof SSLException) {
            code = 105;
        } else if (error instanceof SocketTimeoutException || error instanceof IOException) {
            code = 102;
        } else {
            code = 100;
        }
        HttpExceptionHandler.ResponseThrowable failure = new HttpExceptionHandler.ResponseThrowable(error, code, httpCode);
        failure.message = HttpExceptionHandler.headers.get(String.valueOf(code)) + ":" + error.getMessage();
        return Observable.error(failure);
    }
}

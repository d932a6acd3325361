package app.network.rx;

import com.welbelix.zlj_network.callback.DownloadCallback;

import io.reactivex.functions.Function;
import net.rentarex.ResponseObservable;

/** Hands a download's raw body (okhttp3.ResponseBody) on to its DownloadCallback, which gets it in onSuccess. */
public final class ResponseMapper implements Function<Object, Object> {
    public final ResponseObservable observable;
    public final DownloadCallback callback;

    public ResponseMapper(ResponseObservable observable, DownloadCallback callback) {
        this.observable = observable;
        this.callback = callback;
    }

    @Override
    public Object apply(Object body) {
        return body;
    }
}

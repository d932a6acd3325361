/*
 * Wraps a JSON response stream and its HttpObserver, both copied from an ObservableBuilder at
 * construction. buildObservable turns the stream into the final Observable. Unless raw output is
 * requested, each element goes through JsonResultMapper, and in both cases errors are routed to
 * ErrorResumeFunction.
 */
package net.rentarex;

import app.core.net.function.ErrorResumeFunction;
import app.core.net.function.JsonResultMapper;

import com.google.gson.JsonElement;
import com.welbelix.zlj_network.observer.HttpObserver;

import io.reactivex.Observable;

public class ResponseObservable {
    public final HttpObserver observer;
    public final Observable<JsonElement> source;

    public ResponseObservable(ObservableBuilder builder, ObserverCleanupAction observerCleanupAction) {
        observer = builder.observer;
        source = builder.source;
    }


    /**
     * Raw mode skips mapping but still gets the error fallback. The map is applied before
     * onErrorResumeNext, so mapper failures are caught too.
     */
    public final Observable<?> buildObservable(boolean isRaw) {
        Observable source = this.source;
        if (!isRaw) {
            source = source.map(new JsonResultMapper());
        }
        return source.onErrorResumeNext(new ErrorResumeFunction());
    }



    /**
     * Mutable holder: the constructor sets the source, while observer stays null until assigned
     * directly.
     */
    public static final class ObservableBuilder {

        public HttpObserver observer;
        public Observable<JsonElement> source;

        public ObservableBuilder(final Observable<JsonElement> source) {
            this.source = source;
        }
    }
}

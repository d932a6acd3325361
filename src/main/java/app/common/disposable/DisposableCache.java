package app.common.disposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;

/** The subscriptions of tagged HTTP requests, by tag, so a request can be found and cancelled. */
public final class DisposableCache {
    private static final DisposableCache INSTANCE = new DisposableCache();

    public final Map<Object, Disposable> disposables = new ConcurrentHashMap<>();

    private DisposableCache() {
    }

    public static DisposableCache getInstance() {
        return INSTANCE;
    }
}

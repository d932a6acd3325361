/*
 * Contract for building the Intent a route jump starts, from a context and a route request.
 */
package app.router;

import android.content.Context;
import android.content.Intent;

import com.ralsavex.zzrouter.vo.RouteBus;

/**
 * {@link RouteIntentProvider}是路由跳转的Intent提供者
 */
public interface RouteIntentProvider {
    Intent jump(Context context, RouteBus routeBus);
}

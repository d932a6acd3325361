/*
 * Looks up the target route registered for a route request in a static map keyed by route id.
 */
package app.router.dispatch;

import androidx.annotation.Nullable;

import com.ralsavex.zzrouter.vo.RouteBus;

import route.target.ClassRoute;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由映射表解析器
 */
public class RouteResolver {

    /**
     * 路由映射表
     */
    public static Map<String, ClassRoute> routeMap = new HashMap<>();

    /**
     *获取指定route的target目标路由。
     */
    @Nullable
    public static ClassRoute findRoute(RouteBus routeBus) {
        // A null request gives null, the same result as an unregistered id.
        if (routeBus == null) {
            return null;
        }

        return routeMap.get(routeBus.getRouteId());
    }

}

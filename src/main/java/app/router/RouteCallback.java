package app.router;

import com.ralsavex.zzrouter.vo.RouteBus;

/**
 * 路由回调监听器，用于在路由处理完成或发生错误时通知调用方。
 */
public interface RouteCallback {
    /**
     * 路由处理完成回调。
     *
     * @param bus 当前被处理的路由请求对象
     */
    void onRouteFinished(RouteBus bus);

    /**
     * 路由处理失败回调。
     *
     * @param bus       当前失败的路由请求对象
     * @param errorCode 路由处理失败的错误码
     */
    void onRouteError(RouteBus bus, int errorCode);
}

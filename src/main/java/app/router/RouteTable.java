package app.router;

import route.target.ClassRoute;
import route.target.ShortRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由表抽象基类，用于管理路由注册信息和全局拦截器列表。
 *
 * <p>子类实现 {@link #getModuleName()} 和 {@link #registerRoutes()} 方法，
 * 分别提供模块名称和注册路由的逻辑，并通过 {@link #addRoute} 添加路由映射。</p>
 */
public abstract class RouteTable {
    /**
     * 静态路由列表。
     */
    public List<ClassRoute> routes = new ArrayList<ClassRoute>();

    /**
     * 全局拦截器列表。
     */
    public List<ShortRoute> interceptors;

    /**
     * registerRoutes runs before interceptors is assigned and before subclass fields are
     * initialized, so it must only use addRoute and routes, which is already set by its
     * initializer.
     */
    public RouteTable() {
        registerRoutes();
        interceptors = new ArrayList<>();
    }

    /**
     * 获取当前模块的名称，用于标识该路由表所属的业务模块。
     *
     * @return 模块名称字符串
     */
    public abstract String getModuleName();

    /**
     * 子类实现此方法，用于注册所有路由信息。
     *
     * <p>在构造函数中调用，应在此方法内调用 {@link #addRoute} 进行路由注册。</p>
     */
    public abstract void registerRoutes();

    /**
     * 添加一条静态路由映射。
     *
     * @param moduleName  模块名称，即tradeLine
     * @param routePath   路由路径，即pageType
     * @param routeAction 路由动作
     * @param targetClass 目标页面类
     * @param requestCode 请求码
     */
    public void addRoute(String moduleName, String routePath, String routeAction, Class<?> targetClass, int requestCode) {
        // Routes are appended in call order. A repeated tradeLine and pageType pair is added
        // again, not replaced.
        ClassRoute route = new ClassRoute().setTradeLine(moduleName).setPageType(routePath).setAction(routeAction);
        route.targetClass = targetClass;
        route.code = requestCode;
        routes.add(route);
    }
}

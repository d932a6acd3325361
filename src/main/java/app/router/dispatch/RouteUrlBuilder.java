/*
 * Turns a route's trade line and page type into a path of the form /tradeLine/pageType.
 */
package app.router.dispatch;

import route.target.BaseRoute;
import route.target.ShortRoute;

import java.util.HashMap;
import java.util.Map;

public class RouteUrlBuilder {

    public Map<String, ShortRoute> routeMap = new HashMap<>();

    public static RouteUrlBuilder INSTANCE = new RouteUrlBuilder();

    public String buildUrl(BaseRoute route) {
        String url = "";
        if (route == null) {
            return url;
        }
        // For example, trade line a and page type b give /a/b, and a null route gives an empty
        // string.
        url = "/" + route.getTradeLine() + "/" + route.getPageType();
        return url;
    }


}

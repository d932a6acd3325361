/*
 * Route whose id leaves out the action: trade line "a" and page type "b" give "/a/b".
 */
package route.target;

public class ShortRoute extends BaseRoute<ShortRoute> {

    @Override
    public String getRouteId() {
        return new StringBuilder("/")
                .append(tradeLine).append("/").append(pageType)
                .toString();
    }

}

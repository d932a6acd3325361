/*
 * Holds the parts of a route: trade line, page type, action, and authority. Each setter returns
 * this, cast to T, so a subclass that passes itself as T gets chained calls that keep its own
 * type. The route id joins trade line, page type, and action into a path.
 */
package route.target;

public class BaseRoute<T extends BaseRoute> {
    public String tradeLine;
    public String pageType;
    public String action;
    public String authority;

    public String getAction() {
        return this.action;
    }

    public String getAuthority() {
        return authority;
    }

    public String getPageType() {
        return this.pageType;
    }

    /**
     * For trade line "shop", page type "order", and action "detail", this gives
     * "/shop/order/detail". A null part shows up as "null", and the fields are read directly
     * rather than through the getters.
     */
    public String getRouteId() {
        return new StringBuilder("/")
                .append(tradeLine).append("/")
                .append(pageType).append("/")
                .append(action)
                .toString();
    }

    public String getTradeLine() {
        return this.tradeLine;
    }


    public T setAction(String action) {
        this.action = action;
        // The cast is unchecked, and it holds only when T is the runtime class, as in ClassRoute
        // extends BaseRoute<ClassRoute>.
        return (T)this;
    }

    public T setAuthority(String authority) {
        this.authority = authority;
        return (T)this;
    }

    public T setPageType(String pageType) {
        this.pageType = pageType;
        return (T)this;
    }

    public T setTradeLine(String tradeLine) {
        this.tradeLine = tradeLine;
        return (T)this;
    }
}

/*
 * Exposes one public static instance field and has no behaviour of its own.
 */
package app.router.dispatch;

public class RouteManagerHolder {

    public static RouteManagerHolder instance;

}

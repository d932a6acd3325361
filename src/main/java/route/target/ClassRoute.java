/*
 * Route that also carries a target class and an int code, with setters that return ClassRoute.
 */
package route.target;

public class ClassRoute extends BaseRoute<ClassRoute> {
    public Class targetClass;
    public int code;

}

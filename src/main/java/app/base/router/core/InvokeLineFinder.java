package app.base.router.core;

/**
 * Made once, under its class lock, by RouteBus before an "invoke" jump looks up its invoke line.
 */
public class InvokeLineFinder {
    public static volatile InvokeLineFinder instance;
}

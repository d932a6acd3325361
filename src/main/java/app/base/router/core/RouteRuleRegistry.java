package app.base.router.core;

import app.base.router.model.RouteRule;

import route.target.BaseRoute;

import java.util.HashMap;
import java.util.Map;

/**
 * The jump rules by route id. A jump whose route has a rule must come from source 1 (RouteBus);
 * routes without a rule are let through.
 */
public class RouteRuleRegistry {
    public static final RouteRuleRegistry instance = new RouteRuleRegistry();

    public final Map<String, RouteRule> rules = new HashMap<>();

    public String keyOf(BaseRoute<?> bus) {
        return bus.getRouteId();
    }
}

package app.base.router.model;

/**
 * A rule kept in RouteRuleRegistry.rules for one route: its presence limits the jump's sources.
 */
public class RouteRule {
}

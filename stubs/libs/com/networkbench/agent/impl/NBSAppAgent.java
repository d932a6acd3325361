/*
 * Stand-in for the Tingyun APM agent (com.networkbench), which no registry serves: only the members
 * the app calls. It records nothing and reports nowhere; each instrumentation hook does exactly what
 * the call it wraps would do, so the app behaves as it would without the agent.
 */
package com.networkbench.agent.impl;

public final class NBSAppAgent {
    private static String userIdentifier;

    private NBSAppAgent() {
    }

    public static void setUserIdentifier(String userId) {
        userIdentifier = userId;
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }
}

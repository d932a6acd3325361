/* Stand-in for the Tingyun APM agent's internal util (its obfuscated name kept). */
package com.networkbench.agent.impl.util;

public final class ag {
    private ag() {
    }

    /** The agent's name, as it prefixes its own log lines. */
    public static String b() {
        return "NBSAgent";
    }
}

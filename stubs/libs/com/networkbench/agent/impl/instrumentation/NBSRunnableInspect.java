/* Stand-in for the Tingyun APM agent: the per-runnable handle its weaving adds. */
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInspect {
    public NBSRunnableInspect() {
    }
}

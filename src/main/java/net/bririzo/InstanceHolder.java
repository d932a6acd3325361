/*
 * Exposes one static InstanceHolder reference, null until some code assigns it.
 */
package net.bririzo;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 实例持有对象
 */
@NBSInstrumented
public class InstanceHolder {
    public static InstanceHolder instance;
}

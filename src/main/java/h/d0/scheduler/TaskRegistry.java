/*
 * Holds the global map of registered tasks by id; TaskScheduler locks the instance around each
 * access.
 */
package h.d0.scheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * TaskRegistry
 */
public class TaskRegistry {
    
    public static TaskRegistry instance = new TaskRegistry();
    public Map<String, Task> tasks = new HashMap<>();
    
}

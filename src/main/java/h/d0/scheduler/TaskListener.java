package h.d0.scheduler;

/**
 * TaskListener
 */
public interface TaskListener {
    
    /**
     * onFinish
     */
    void onFinish(Task task);
    
    /**
     * onTick
     */
    void onTick(Task task);
    
    /**
     * onCancel
     */
    void onCancel(Task task);

}

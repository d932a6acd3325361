/*
 * Describes a repeating task for TaskScheduler: an id, a delay between ticks, a loop limit and a
 * count of ticks done, with TaskListener calls forwarded to an optional listener.
 */
package h.d0.scheduler;

import android.text.format.DateUtils;

/**
 * Task
 */
public class Task implements TaskListener {
    
    /**
     * Shared counter appended to generated ids so tasks made in the same millisecond still differ.
     */
    public static int idCounter = 1;
    
    public static final int LOOP_FINISHED = 0;
    public static final int LOOP_INFINITE = -1;
    
    public String id;
    public long intervalMillis;
    public int maxLoop;
    
    public int loopCount = 0;
    
    public TaskListener listener;
    
    public Task(String id, long intervalMillis, int maxLoop, TaskListener listener) {
        // A null or empty id gets a generated one of the form ACTION_ALARM_<current
        // millis>_<counter>.
        this.id = null == id || id.isEmpty()
                ? new StringBuilder("ACTION_ALARM_")
                .append(System.currentTimeMillis())
                .append("_")
                .append(idCounter++)
                .toString()
                : id;
        
        // A zero or negative interval falls back to one minute, 60000 ms.
        this.intervalMillis = intervalMillis <= 0 ? DateUtils.MINUTE_IN_MILLIS : intervalMillis;
        this.setMaxLoop(maxLoop);
        this.listener = listener;
    }
    
    @Override
    public void onFinish(Task action) {
        if (null != listener) {
            listener.onFinish(this);
        }
    }
    
    @Override
    public void onTick(Task task) {
        if (null != listener) {
            listener.onTick(this);
        }
        loopCount++;
        System.currentTimeMillis();
    }
    
    @Override
    public void onCancel(Task action) {
        if (null != listener) {
            listener.onCancel(this);
        }
    }
    
    /**
     * setMaxLoop
     */
    public Task setMaxLoop(int count) {
        // Any value other than -1 or a positive number becomes LOOP_FINISHED; for example
        // setMaxLoop(-5) yields 0, so the scheduler ends the task at its first check.
        if (count == LOOP_INFINITE) {
            maxLoop = LOOP_INFINITE;
        } else if (count > 0) {
            maxLoop = count;
        } else {
            maxLoop = LOOP_FINISHED;
        }
        return this;
    }
    
    @Override
    public String toString() {
        return new StringBuilder(super.toString())
                .append(" id=").append(id)
                .append(" currentLoop=").append(loopCount)
                .append(" maxLoop=").append(maxLoop)
                .toString();
    }
}

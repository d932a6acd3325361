/*
 * Runs Tasks on the main looper by posting one delayed message per tick. register stores the task
 * in TaskRegistry and schedules the first message; each delivered message calls onTick, bumps
 * loopCount and schedules the next one until the loop limit is reached, at which point the task is
 * unregistered. unregisterById removes the task, drops its pending messages and reports onFinish
 * or onCancel depending on whether the limit was reached.
 */
package h.d0.scheduler;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util3.AppUtils;

/**
 * TaskScheduler
 */
public class TaskScheduler {
    private static final int WHAT_SCHEDULER_ALARM = 124578;

    public static volatile TaskScheduler instance;
    
    /**
     * Messages carry the task as obj; the handler calls the listener directly rather than
     * Task.onTick.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            
            if (WHAT_SCHEDULER_ALARM == msg.what) {
                Object obj = msg.obj;
                if (null != obj) {
                    Task task = (Task) obj;
                    if (null != task.listener) {
                        task.listener.onTick(task);
                    }
                    // A task removed during onTick gets no further ticks.
                    if (null != task.id && !isRegistered(task)) {
                        return true;
                    }
                    // For example with maxLoop 3, the third tick raises loopCount to 3, and
                    // scheduleNext then unregisters the task, which reports onFinish.
                    task.loopCount++;
                    System.currentTimeMillis();
                    scheduleNext(task);
                    return true;
                }
            }
            return false;
        }
    });
    
    /**
     * singleton
     */
    public static TaskScheduler getInstance() {
        if (null == instance) {
            synchronized (TaskScheduler.class) {
                if (null == instance) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }
    
    /**
     * isRegistered
     */
    public boolean isRegistered(Task task) {
        if (null == task) {
            return false;
        }
        TaskRegistry registry = TaskRegistry.instance;
        // The registry's HashMap is guarded by locking on the registry itself in every method
        // here.
        synchronized (registry) {
            return registry.tasks.containsKey(task.id);
        }
    }
    
    /**
     * register
     */
    public synchronized void register(Task task) {
        if (null == task) {
            return;
        }
        
        AppUtils.logInfoArgs("SchedulerProxy register id=%s", task.id);
        
        // Re-registering first removes the old entry and its pending message, which reports
        // onCancel or onFinish, then restarts the count at zero.
        if (isRegistered(task)) {
            AppUtils.logInfoArgs("SchedulerProxy id=%s has registered and unregister first", task.id);
            unregister(task);
        }
        
        task.loopCount = 0;
        TaskRegistry registry = TaskRegistry.instance;
        synchronized (registry) {
            // A task with a null id is not stored but is still scheduled.
            if (null != task.id) {
                registry.tasks.put(task.id, task);
            }
        }
        scheduleNext(task);
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void scheduleNext(Task task) {
        // LOOP_INFINITE never finishes; a maxLoop of 0 finishes before the first tick.
        boolean loopFinish = task.loopCount >= task.maxLoop && task.maxLoop != Task.LOOP_INFINITE;
        if (loopFinish) {
            AppUtils.logInfoArgs("SchedulerProxysetNextLoopTime id=%s loopFinish", task.id);
            unregister(task);
            return;
        }
        
        AppUtils.logVerboseArgs("SchedulerProxysetNextLoopTime id=%s continue", task.id);
        
        Message message = Message.obtain(handler, WHAT_SCHEDULER_ALARM, task);
        handler.sendMessageDelayed(message, task.intervalMillis);
    }
    
    /**
     * unregister
     */
    public synchronized void unregister(Task task) {
        if (null != task) {
            unregisterById(task.id);
        }
    }
    
    /**
     * unregisterById
     */
    public synchronized void unregisterById(String taskId) {
        AppUtils.logInfoArgs("SchedulerProxy unregister id=%s", taskId);
        
        if (null == taskId) {
            return;
        }
        
        final Task task;
        TaskRegistry registry = TaskRegistry.instance;
        synchronized (registry) {
            task = registry.tasks.remove(taskId);
        }
        
        if (null == task) {
            return;
        }
        
        // Removes every pending message whose obj is this task, so no further tick arrives.
        handler.removeCallbacksAndMessages(task);
        
        // The same test as scheduleNext decides whether the listener hears onFinish, when the
        // limit was reached, or onCancel, when the task stopped early.
        boolean loopFinish = task.loopCount >= task.maxLoop && task.maxLoop != Task.LOOP_INFINITE;
        
        if (loopFinish) {
            if (null != task.listener) {
                task.listener.onFinish(task);
            }
        } else {
            if (null != task.listener) {
                task.listener.onCancel(task);
            }
        }
    }
    
}

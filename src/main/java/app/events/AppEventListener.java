package app.events;

/**
 * App事件监听器接口
 */
public interface AppEventListener {
}

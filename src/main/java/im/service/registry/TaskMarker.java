package im.service.registry;

/**
 * 登录过程的上下文
 */
public interface TaskMarker {
}

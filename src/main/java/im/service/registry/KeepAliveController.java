package im.service.registry;

/**
 * 心跳控制
 */
public interface KeepAliveController {
}

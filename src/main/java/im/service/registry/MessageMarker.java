package im.service.registry;

/**
 * 提供登录参数
 */
public interface MessageMarker {
}

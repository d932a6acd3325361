package im.service.registry;

/**
 * 重连策略可调度的连接方
 */
public interface ReceiptMarker {
}

package im.service.registry;

import androidx.annotation.NonNull;

import com.ralsavex.im.module.ReconnectStrategyImpl;

/**
 * 重连策略
 */
public interface ReconnectStrategy {
    boolean tryReconnect(String trigger);

    void reset(@NonNull ReceiptMarker connector);

    void resetIfDelayed();

    class Holder2 {
        public static final ReconnectStrategyImpl instance = new ReconnectStrategyImpl();
    }
}

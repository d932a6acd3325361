package app.boot.callback;

import app.boot.ModuleConfig;

import org.jetbrains.annotations.NotNull;

/**
 * 创建
 */
public interface ConfigCallback {
    /**
     * 配置组件
     * @param config 配置
     */
    void onConfigure(@NotNull ModuleConfig config);
}

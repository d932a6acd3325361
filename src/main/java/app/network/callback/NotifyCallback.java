package app.network.callback;

/**
 * The network layer's notification callback (ClientConfig.callback); it asks nothing of its
 * implementations.
 */
public interface NotifyCallback {
}

package app.network.core.callback;

/** Tells the check module's client about the network. */
public interface NetworkStateProvider {
    String getNetworkState();

    boolean isNetworkConnected();
}

package app.network.printer;

/**
 * Decides which error codes the network layer hands to its failure listener
 * (ClientConfig.errorPolicyHolder); it asks nothing of its implementations.
 */
public interface ErrorPolicyHolder {
}

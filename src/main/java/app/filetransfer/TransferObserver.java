/*
 * Makes a transfer's id; TransferManager returns ChunkIdGenerator and LaunchIdGenerator as this type.
 */
package app.filetransfer;

public interface TransferObserver {
    String generate(String url, String tag);
}

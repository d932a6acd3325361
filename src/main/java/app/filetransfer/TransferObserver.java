/*
 * Has no methods; TransferManager returns ChunkIdGenerator and LaunchIdGenerator as this type.
 */
package app.filetransfer;

public interface TransferObserver {
}

/*
 * Callback held in TransferManager's stoppers map; stop receives a sync flag.
 */
package app.filetransfer;

public interface Stoppable {
    void stop(boolean sync);
}

/*
 * Empty class with no fields or methods; it holds no state.
 */
package app.download.launch;

public class DownloadTaskStub {
}

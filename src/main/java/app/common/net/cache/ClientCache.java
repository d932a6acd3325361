/*
 * Declares no state or behaviour; UploadClient creates one per instance.
 */
package app.common.net.cache;

public class ClientCache {
}

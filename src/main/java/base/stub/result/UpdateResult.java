package base.stub.result;

/**
 * What an update check call answers at once: 0 when it started, -1 when the SDK is not set up.
 */
public class UpdateResult {
    public int code;
    public String message;

    public UpdateResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

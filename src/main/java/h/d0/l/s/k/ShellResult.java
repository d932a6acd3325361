package h.d0.l.s.k;

/**
 * A shell run's exit code and, when asked for, its output and error text.
 */
public class ShellResult {
    public final int result;
    public final String successMsg;
    public final String errorMsg;

    public ShellResult(int result, String successMsg, String errorMsg) {
        this.result = result;
        this.successMsg = successMsg;
        this.errorMsg = errorMsg;
    }
}

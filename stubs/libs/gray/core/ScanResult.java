/* Stand-in for the NBZxing scanner library's result type (its obfuscated name kept; not served by the registry): the decoded text. */
package gray.core;

public class ScanResult {
    private final String text;

    public ScanResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

package app.common.net.client;

/**
 * How a download ended: status 0 with the local file in url, Integer.MIN_VALUE when it was
 * cancelled, otherwise the HTTP code (or -1) with the remote url.
 */
public class TaskResult {
    public final int status;
    public final String url;

    public TaskResult(int status, String url) {
        this.status = status;
        this.url = url;
    }

    @Override
    public String toString() {
        return "TaskResult{status=" + status + ", url=" + url + "}";
    }
}

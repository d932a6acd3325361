package app.inspection.report;

/**
 * Told how a file download ended: the saved file's path, or the reason it failed.
 */
public interface ReportMarker {
    void onError(String errorInfo);

    void onDownloaded(String savePath);
}

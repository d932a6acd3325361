package app.inspection.report;

/**
 * Declares no methods; implementing it only tags a type.
 */
public interface ReportMarker {
}

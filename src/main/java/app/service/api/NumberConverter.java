/*
 * Service interface with a single dp-to-pixel size conversion.
 */
package app.service.api;

@Deprecated
public interface NumberConverter {
    int dpToPx(float size);
}

/*
 * Holds one global, mutable path, soFileSavePath, which starts as an empty string.
 */
package app.inspection.config;

public class AppConfig {
    public static String soFileSavePath="";
}

/*
 * Process-wide static map from string keys to lists of strings, read and written directly by
 * callers.
 */
package app.permission.request;

import java.util.HashMap;
import java.util.List;

public class PermissionCache {
     public static HashMap<String, List<String>> cache = new HashMap<>();
}

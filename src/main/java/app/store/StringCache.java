/*
 * One static String-to-String HashMap shared by all code in the process.
 */
package app.store;

import java.util.HashMap;

public class StringCache {
    public static final HashMap<String, String> cache = new HashMap<String, String>();
}

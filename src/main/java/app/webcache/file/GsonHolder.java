/*
 * Shares one default-configured Gson instance across all callers.
 */
package app.webcache.file;

import com.google.gson.Gson;

public class GsonHolder {
    public static final Gson gson = new Gson();
}

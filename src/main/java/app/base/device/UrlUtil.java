/*
 * Checks whether a URL uses http or https, and whether its host equals a given host.
 */
package app.base.device;

import android.net.Uri;

public final class UrlUtil {

    public boolean isSameHost(String url, String host) {
        String urlHost = ((url == null) ? "" : (isHttpUrl(url)
                ? Uri.parse(url).getHost()
                : Uri.parse("http://" + url).getHost()));
        return ((urlHost != null) && urlHost.equals(host));
    }

    /**
     * 判断url是否为http/https的url
     */
    public boolean isHttpUrl(String url) {
        if (url == null || url.length() <= 7) {
            return false;
        }

        int startIndex = url.indexOf(':');

        if (startIndex != 4 && startIndex != 5) {
            return false;
        }

        String protocol = url.substring(0, startIndex).toLowerCase();
        return protocol.equals("http") || protocol.equals("https");
    }
}

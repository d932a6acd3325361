package app.network.cookie;

import java.util.ArrayList;
import java.util.List;

import app.network.config.ClientConfig;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar of the check module's client: every request carries the cookies ClientConfig's
 * cookieProvider adds; cookies the server sets are not kept.
 */
public class CookieStore implements CookieJar {
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        if (ClientConfig.cookieProvider != null) {
            ClientConfig.cookieProvider.addCookies(cookies);
        }
        return cookies;
    }
}

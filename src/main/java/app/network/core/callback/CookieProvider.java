package app.network.core.callback;

import java.util.List;

import okhttp3.Cookie;

/** Adds the cookies every request of the check module's client carries. */
public interface CookieProvider {
    void addCookies(List<Cookie> cookies);
}

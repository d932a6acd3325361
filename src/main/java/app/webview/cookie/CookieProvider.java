/*
 * Supplies web cookie data built from ReportParams: an escaped cookie string, and per-domain
 * cookie sets for syncing or clearing. requestCookie and syncCookie both target the two shared
 * domains plus the request URL's host when it belongs to neither, each domain getting its own copy
 * of ReportParams.buildParams() with Domain and Path=/ attributes. isSupported reports false.
 */
package app.webview.cookie;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.util.ReportParams;
import app.webview.cookie4.ClearCookieResult;
import app.webview.cookie4.SyncCookieBatch;
import app.webview.cookie4.UrlClearCookieData;
import app.webview.cookie4.UrlSyncCookieData;
import h.d0.l.y.a.delegate.CookieDelegate;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  CookieProvider  implements  CookieDelegate{
    @Override
    public boolean isSupported() {
        return false;
    }

    @Nullable
    @Override
    public String getCookie() {
        // Each double quote becomes backslash-quote, e.g. a"b turns into a\"b, so the value can
        // sit inside a double-quoted string.
        return ReportParams.INSTANCE.buildQueryString().replace("\"", "\\\"");
    }

    /**
     * 设置SyncCookie
     */
    @NonNull
    @Override
    public SyncCookieBatch requestCookie(@NonNull String url, @NonNull Map<String, String> params) {
        List<UrlSyncCookieData> dataList = new ArrayList<>();
        try {
            String domain = null;
            try {
                // A malformed URL leaves domain null, so only the two shared domains get cookies.
                domain = new URL(url).getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final ArrayList<String> domains = new ArrayList();
            domains.add(".market.example");
            domains.add(".shop.example");

            if (domain != null && !domain.contains(".market.example") && !domain.contains(".shop.example")) {
                domains.add(domain);
            }
            for (String item : domains) {
                // Each domain gets its own HashMap copy, so changing one entry's map leaves the
                // others intact; the params argument is not read.
                Map<String, String> cookie = new HashMap<>(ReportParams.INSTANCE.buildParams());
                Map<String, String> cookieAttr = new HashMap<>(2);
                cookieAttr.put("Domain", item);
                cookieAttr.put("Path", "/");
                dataList.add(new UrlSyncCookieData(item, cookie, cookieAttr));
            }
        } catch (Exception e) {
            // An exception part-way keeps the entries already added, and a batch is still
            // returned.
            e.printStackTrace();
        }
        return new SyncCookieBatch(dataList);
    }

    /***
     * 清除Cookie
     */
    @NonNull
    @Override
    public ClearCookieResult syncCookie(@NonNull String url, @Nullable String loginToken, @NonNull Map<String, String> localParams) {
        // clearLogin is true when the token is null or contains none of the case-sensitive
        // substrings "PPU", "t" or "v"; e.g. "abc" gives true, while "token" contains "t" and
        // gives false.
        boolean clearLogin = loginToken == null || !(loginToken.contains("PPU") || loginToken.contains("t") || loginToken.contains("v"));
        List<UrlClearCookieData> dataList = new ArrayList<>();
        try {
            String domain = null;
            try {
                domain = new URL(url).getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final ArrayList<String> domains = new ArrayList();
            domains.add(".market.example");
            domains.add(".shop.example");
            if (domain != null && !domain.contains(".market.example") && !domain.contains(".shop.example")) {
                domains.add(domain);
            }
            // Builds the same domain list and cookie maps as requestCookie, wrapped as clear
            // entries; localParams is not read.
            for (String item : domains) {
                Map<String, String> cookie = new HashMap<>(ReportParams.INSTANCE.buildParams());
                Map<String, String> cookieAttr = new HashMap<>(2);
                cookieAttr.put("Domain", item);
                cookieAttr.put("Path", "/");
                dataList.add(new UrlClearCookieData(item, cookie, cookieAttr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ClearCookieResult(clearLogin, dataList);
    }
}

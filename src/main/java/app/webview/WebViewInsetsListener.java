/*
 * Pads the web view container so content clears the system bars and the soft keyboard. Bottom
 * padding follows the keyboard when it is shown, otherwise the navigation bar; top padding is the
 * status bar height unless the page URL's needHideHead parameter asks for none. The insets are
 * returned unchanged, so they are not consumed here.
 */
package app.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.welbelix.supermancall.features.webview.BaseWebViewActivity;
import com.welbelix.supermancall.features.webview.BaseWebViewFragment;

import java.util.Collection;
import java.util.Iterator;

public final class WebViewInsetsListener implements OnApplyWindowInsetsListener {
	public final BaseWebViewActivity activity;

	public WebViewInsetsListener(BaseWebViewActivity baseWebViewActivity) {
		this.activity = baseWebViewActivity;
	}

	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
		BaseWebViewActivity activity = this.activity;
		// With the keyboard visible, bottom is the IME inset's bottom whatever the navigation bar
		// is; with it hidden, bottom is the navigation bar height.
		int bottom = windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime())
				? windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom
				: windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
		BaseWebViewFragment fragment = activity.webFragment;
		WebView webview;
		String url;
		// The web view's live URL is preferred; if the fragment, its web view or that URL is
		// missing, the fragment's stored URL is used, and with no fragment at all only the default
		// padding is applied.
		if (fragment == null || (webview = fragment.getWebview()) == null || (url = webview.getUrl()) == null) {
			BaseWebViewFragment currentFragment = activity.webFragment;
			if (currentFragment == null) {
				view.setPadding(0, windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, bottom);
				return windowInsetsCompat;
			}
			url = currentFragment.getMUrl();
		}
		Uri uri = Uri.parse(url);
		String needHideHead = null;
		// Opaque URIs such as mailto: have no hierarchical query, and Android's Uri rejects query
		// lookups on them, so they keep the status bar top padding.
		if (!uri.isOpaque()) {
			Collection<String> queryParameterNames = uri.getQueryParameterNames();
			if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
				try {
					Iterator<String> iterator = uri.getQueryParameterNames().iterator();
					while (iterator.hasNext()) {
						String name = iterator.next();
						if ("needHideHead".equalsIgnoreCase(name)) {
							needHideHead = uri.getQueryParameter(name);
							break;
						}
					}
				} catch (Exception ignored) {
				}
			}
		}
		// needHideHead 为 2 或 3 时页面延伸到状态栏下,不留顶部间距
		boolean hideHead = "2".equals(needHideHead) || "3".equals(needHideHead);
		view.setPadding(0, hideHead ? 0 : windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, bottom);
		return windowInsetsCompat;
	}
}

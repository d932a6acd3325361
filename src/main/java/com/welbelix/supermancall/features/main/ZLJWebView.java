/*
 * A WebView that configures itself when constructed: cookies, JavaScript, storage, zoom, a cache
 * mode set by network state, a tagged user agent, and downloads handed to another app. On touch,
 * it coordinates with the nearest scrolling ancestor and can detect a rightward swipe. The
 * interceptTouchEvent flag decides whether that ancestor is told to stop intercepting. The swipe
 * check runs only when a listener is set and swipeBackEnabled is true. destroy detaches the view
 * and clears its state before the superclass teardown runs.
 */
package com.welbelix.supermancall.features.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.welbelix.supermancall.core.App;

import app.log.AppLog;
import app.util3.AppUtils;

import java.lang.reflect.Field;

public class ZLJWebView extends NestedScrollWebView {
    /**
     * The touch-down coordinates are saved for the swipe check. A downX of 0 counts as no recorded
     * press, and both values go back to 0 after a swipe fires.
     */
    public float downX;
    public float downY;
    public SwipeBackListener swipeBackListener;   //滑动事件监听器
    public boolean swipeBackEnabled = false;      //设置是否启用滑动未触发事件
    public boolean interceptTouchEvent = false;

    public ZLJWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public ZLJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    /**
     * Walks up the parent chain and returns the first ViewPager, list, vertical or horizontal
     * scroll view, or NestedScrollView. A parent that is not a View ends the walk and is itself
     * returned, and reaching a null parent returns null.
     */
    public final ViewParent findInterceptingParent(View view) {
        ViewParent parent = view.getParent();
        if (parent == null) {
            ViewParent folder = null;
            return folder;
        } else if (!(parent instanceof ViewPager) && !(parent instanceof AbsListView) && !(parent instanceof ScrollView) && !(parent instanceof HorizontalScrollView) && !(parent instanceof NestedScrollView)) {
            if (parent instanceof View) {
                return this.findInterceptingParent((View)parent);
            } else {
                return parent;
            }
        } else {
            return parent;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void initSettings(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(this, true);
        WebSettings webSettings = this.getSettings();
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        String systemUserAgent = webSettings.getUserAgentString();
        String version = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(version)) {
            version = "UNKNOWN";
        }

        // For example, Android 13 and app version 2.1 give "Android/13 supercall/2.1". This is
        // appended to the system agent wrapped as zlj{...}zlj.
        String userAgent = String.format("Android/%1$s supercall/%2$s", version, AppUtils.getVersionName(context));
        AppLog.log("systemUserAgent=" + systemUserAgent + " userAgent=" + userAgent + " webUserAgent=" + userAgent);
        webSettings.setUserAgentString(systemUserAgent + " zlj{" + userAgent + "}zlj");

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        // 根据是否有网络设置缓存模式

        if (AppUtils.isNetworkConnected(App.Companion.getInstance())) {
            webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Web database storage goes under a webcache folder in the app's private files directory.
        String cacheDirPath = getContext().getFilesDir().getAbsolutePath() + "/webcache";
        AppLog.log("cacheDirPath = " + cacheDirPath);
        webSettings.setDatabasePath(cacheDirPath);

        requestFocusFromTouch(); //TouchMode

        // 设置可以下载
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void destroy() {
        try {
            // The view is removed from its parent before loading stops and content is cleared. Any
            // error in these steps is printed, and super.destroy still runs afterwards.
            ViewParent viewParent = this.getParent();
            if (viewParent != null) {
                ((ViewGroup)this.getParent()).removeView(this);
            }
            this.stopLoading();
            this.getSettings().setJavaScriptEnabled(false);
            this.clearHistory();
            this.clearView();
            this.removeAllViews();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.destroy();
        try {
            // Clears the static sConfigCallback field of the framework's BrowserFrame class by
            // reflection. Where that class or field does not exist, the exception is caught and
            // nothing more happens.
            Class<?> webViewCore = Class.forName("android.webkit.BrowserFrame");
            Field sConfigCallback = webViewCore.getDeclaredField("sConfigCallback");
            if (sConfigCallback != null) {
                sConfigCallback.setAccessible(true);
                sConfigCallback.set(null, null);
            }
        } catch (Exception e) {
            String sClass = "ActivityWebView.class::" + e;
        }
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any Throwable from the superclass call is printed instead of being passed on to the
        // caller.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While interceptTouchEvent is set, every event asks the nearest scrolling ancestor not to
        // intercept, so the page keeps the gesture. Otherwise each ACTION_DOWN allows interception
        // again, so the ancestor can take over scrolls.
        if (interceptTouchEvent) {
            ViewParent parent = this.findInterceptingParent(this);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = this.findInterceptingParent(this);
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }

        if (swipeBackListener != null && swipeBackEnabled) {
            switch(event.getAction()) {
                case 0:    //手指按下
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case 1:    //手指抬起
                    //判定手指滑动的距离，给定一个最低距离，突破最小距离才触发事件
                    if (downX != 0 && event.getX() > downX && ((Math.abs(event.getX() - downX) - 10) >= Math.abs(event.getY() - downY))) {
                        swipeBackListener.onSwipeBack();
                        downX = 0;
                        downY = 0;
                    }
                    break;
            }
            // The event still reaches the superclass either way, so swipe detection never consumes
            // the touch.
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }

    }

    /**
     * Called from onTouchEvent when a qualifying rightward swipe ends.
     */
    public interface SwipeBackListener {
        void onSwipeBack();
    }

    public void setCallback(SwipeBackListener swipeBackListener) { //设置监听回调
        this.swipeBackListener = swipeBackListener;
    }

    public void setEnableSwipeBack(boolean enable) {  //设置滑动返回是否开启
        this.swipeBackEnabled = enable;
    }

    /**
     * Read on every touch event, so a change applies from the next event onward.
     */
    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }
}

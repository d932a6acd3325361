package com.ralsavex.lib.slideback;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsavex.lib.slideback.impl.SimpleBgView;

import java.lang.ref.WeakReference;

import app.swipe.api.SwipeBackCallback;
import app.swipe.api.ViewRegistryApi;
import app.swipe.impl.ScrollForwarder;
import app.swipe.impl.SwipeBackTouchHandler;
import app.swipe.impl.ViewNode;
import app.swipe.impl.ViewRegistry;

/**
 * Page that closes on a swipe from its left edge: each page's content is registered in the
 * ViewRegistry, and while this page slides away the previous page's content is drawn behind it.
 */
public class ZZSlideBackActivity extends AppCompatActivity implements SwipeBackCallback {
    public SwipeBackTouchHandler swipeBackTouchHandler;
    public String slideBackName;

    /**
     * Pages that must not close by swiping answer false.
     */
    public boolean isSlideBackEnable() {
        return true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View content = decor.getChildAt(0);
        ViewRegistry registry = (ViewRegistry) ViewRegistryApi.RegistryHolder.instance;
        slideBackName = getClass().getName() + "@" + hashCode();
        registry.register(slideBackName, content);
        ViewNode node = registry.findNode(slideBackName);
        if (!isSlideBackEnable() || node == null || node.previous == null) {
            return;
        }
        SimpleBgView bgView = new SimpleBgView(this);
        bgView.contentRef = new WeakReference<>(node.previous.viewRef.get());
        bgView.setVisibility(View.GONE);
        decor.addView(bgView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ScrollForwarder forwarder = new ScrollForwarder();
        forwarder.targetView = bgView;
        swipeBackTouchHandler = new SwipeBackTouchHandler(content, this, forwarder);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackTouchHandler != null && swipeBackTouchHandler.handleTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBack() {
        finish();
        overridePendingTransition(0, 0);
    }
}

/*
 * Node of a doubly linked list of named page views; the view is held weakly so the node does not
 * keep it from being collected.
 */
package app.swipe.impl;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewNode {
    public String name;
    // 上一个页面View，可能空缺
    public ViewNode previous;
    // 下一个页面
    public ViewNode next;
    // 页面View
    public WeakReference<View> viewRef;
}

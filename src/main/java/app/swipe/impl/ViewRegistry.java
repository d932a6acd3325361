/*
 * Keeps registered views in a linked list whose head is the newest node. Each previous link points
 * to an older node. register adds to the head, and findNode walks back from it by name.
 */
package app.swipe.impl;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.swipe.api.ViewRegistryApi;

import java.lang.ref.WeakReference;

public class ViewRegistry implements ViewRegistryApi {
    public ViewNode head;

    @Nullable
    public ViewNode findNode(String viewName) {
        ViewNode cursor = head;
        boolean matched = false;
        // Walks from newest to oldest, so a duplicate name resolves to the latest registration; a
        // null name never matches.
        while (cursor != null && !(matched = (viewName != null && viewName.equals(cursor.name)))) {
            cursor = cursor.previous;
        }
        return matched ? cursor : null;
    }

    public synchronized void register(String viewName, View view) {
        // An empty name or null view is ignored, leaving the list unchanged.
        if (TextUtils.isEmpty(viewName) || view == null) {
            return;
        }
        ViewNode node = new ViewNode();
        node.name = viewName;
        node.viewRef = new WeakReference<>(view);
        if (head != null) {
            head.next = node;
            node.previous = head;
        }
        head = node;
    }
}

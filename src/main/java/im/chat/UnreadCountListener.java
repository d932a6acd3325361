package im.chat;

import com.ralsavex.im.sdk.uikit.c2c.UnreadCountRepository$totalUnreadCount$1$listener$1$1;

import h.d0.im.listener.SyncListener;

import j.a.a0.i.b;

import n.a.e2.i_2;

public final class UnreadCountListener implements SyncListener {
    public final i_2 scope;

    public UnreadCountListener(final i_2 scope) {
        this.scope = scope;
    }

    @Override
    public final void onSynced() {
        i_2 scope = this.scope;
        b.e1(scope, null, null, new UnreadCountRepository$totalUnreadCount$1$listener$1$1(scope, null), 3, null);
    }
}

package im.chat;

import com.ralsavex.im.sdk.uikit.c2c.UnreadCountRepository;

import h.d0.im.listener.SyncListener;

import kotlinx.coroutines.channels.ProducerScope;

public final class UnreadCountListener implements SyncListener {
    public final ProducerScope<Integer> scope;

    public UnreadCountListener(final ProducerScope<Integer> scope) {
        this.scope = scope;
    }

    @Override
    public final void onSynced() {
        UnreadCountRepository.INSTANCE.sendTotal(scope);
    }
}

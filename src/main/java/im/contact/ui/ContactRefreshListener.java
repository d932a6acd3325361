package im.contact.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsavex.im.sdk.uikit.c2c.contact.ui.ContactListViewModel;

import im.chat.event.ChatEventDefault;

public final class ContactRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ContactListViewModel viewModel;

    public ContactRefreshListener(final ContactListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onRefresh() {
        viewModel.handle(ChatEventDefault.INSTANCE);
    }
}

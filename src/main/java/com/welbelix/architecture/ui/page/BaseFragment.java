package com.welbelix.architecture.ui.page;

import com.kunminx.architecture.ui.page.DataBindingFragment;

/** Base of the app's data-binding fragments. */
public abstract class BaseFragment extends DataBindingFragment {
    /** Set once the fragment's first content is in place (FragmentReadyRunnable). */
    public boolean ready;
}

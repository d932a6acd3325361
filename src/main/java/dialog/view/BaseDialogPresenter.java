/*
 * Base for dialog presenters. createView inflates the subclass layout, then calls bindView and
 * initView in that order, so views are bound before they are initialised. Results go to the event
 * listener as DialogEvent objects, with the host fragment attached when it implements
 * DialogFragmentHost. dismissDialog closes the dialog through the Dismissable callback given to
 * setCallback. DialogShower calls setConfig and setEventListener right after creating the
 * presenter and before the fragment is shown, so the tag and the listener are ready by the time
 * any view code runs.
 */
package dialog.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.uilib.dialog.page.DialogFragmentV2;

import app.base.common.util.dialog.state.DialogFlags;
import app.network.cancel.CancellableTask;
import h.d0.v.dialog.animation.Dismissable;
import dialog.builder.DialogData2;
import app.base.ui.dialog.host.DialogFragmentHost;
import app.base.ui.dialog.host.DialogListener;
import h.d0.v.dialog.model.DialogEvent;

import java.util.Objects;

/**
 * @description View实体类基类
 */
@NBSInstrumented
public abstract class BaseDialogPresenter<T> implements DialogPresenter<T>, View.OnClickListener {
    /**
     * Null until setEventListener runs; while it is null, every send method returns without
     * delivering anything.
     */
    public DialogEventListener eventListener;
    public View rootView;
    /**
     * Only set when setCallback receives a Dismissable, and cleared after one dismissal.
     */
    public Dismissable callback;
    public DialogData2<T> config;
    /**
     * Its onCancel does nothing, so the cancel in notifyResult only changes the task's own state.
     */
    public CancellableTask lifecycle = new CancellableTask() {
        @Override
        public void onCancel() {

        }
    };
    public Fragment fragment;

    @Override
    public final View createView(ViewGroup parent) {
        parent.getContext();
        // The parent is passed so the root gets the parent's layout params, and attachToRoot is
        // false, so the returned view is not yet added to it.
        rootView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        bindView(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * An argument that is not a Dismissable, null included, is ignored and any earlier callback is
     * kept.
     */
    @Override
    public void setCallback(Object callback) {
        if (callback instanceof Dismissable) {
            this.callback = (Dismissable) callback;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyResult(int code) {
        // The lifecycle task is cancelled before the event goes out.
        if (lifecycle != null) {
            lifecycle.cancel();
        }
        // The event is sent only when both a dismiss callback and a listener are present, and it
        // always carries code 1000, whatever code is passed in.
        if (callback != null && eventListener != null) {
            DialogEvent event = new DialogEvent();
            event.code = 1000;
            if (fragment instanceof DialogFragmentHost) {
                event.dialog = (DialogFragmentHost) fragment;
            }
            eventListener.onEvent(event);
            DialogEventListener listener = eventListener;
            getTag();
            Objects.requireNonNull(listener);
        }
    }

    @Override
    public void setConfig(DialogData2<T> config) {
        this.config = config;
    }

    /**
     * Skipped while an animation holds DialogFlags.animating. The callback is cleared, so each
     * callback dismisses at most once.
     */
    @Override
    public void dismissDialog() {
        if (callback != null) {
            if (!DialogFlags.animating) {
                callback.dismiss(null);
                callback = null;
                // Records 103 as the close code on DialogFragmentV2; a background tap in
                // DialogWindowView records 101 instead.
                DialogFragmentV2.destroyCode = 103;
            }
        }
    }

    /**
     * Delivers the given code to the listener, with no data attached.
     */
    @SuppressWarnings("unchecked")
    public void sendResult(int code) {
        DialogEvent event = new DialogEvent();
        event.code = code;
        if (this.eventListener != null) {
            // The dialog field is left null when the fragment is not a DialogFragmentHost.
            if (fragment instanceof DialogFragmentHost) {
                event.dialog = (DialogFragmentHost) fragment;
            }
            eventListener.onEvent(event);
            DialogEventListener listener = eventListener;
            getTag();
            Objects.requireNonNull(listener);
            Objects.requireNonNull(eventListener);
            if (config != null) {
                Objects.requireNonNull(eventListener);
            }
        }
    }

    /**
     * Same as sendResult, but the event also carries data, which may be null.
     */
    @SuppressWarnings("unchecked")
    public void sendResultWithData(int code, Object data) {
        DialogEvent event = new DialogEvent();
        event.code = code;
        event.data = data;
        if (this.eventListener != null) {
            if (fragment instanceof DialogFragmentHost) {
                event.dialog = (DialogFragmentHost) fragment;
            }
            eventListener.onEvent(event);
            DialogEventListener listener = eventListener;
            getTag();
            Objects.requireNonNull(listener);
            Objects.requireNonNull(eventListener);
            if (config != null) {
                Objects.requireNonNull(eventListener);
            }
        }
    }

    @Override
    public void attachListener(DialogListener listener) {
    }

    @Override
    public void onDialog(Dialog dialog) {
    }

    @Override
    public void release() {
    }

    public abstract int getLayoutId();

    @Override
    public void start() {
    }

    public abstract void initView();

    public abstract void bindView(BaseDialogPresenter<T> presenter, @NonNull View rootView);

    @Override
    public void setEventListener(DialogEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns null when no config has been set, or the config's tag otherwise.
     */
    @Nullable
    public String getTag() {
        return config == null ? null : config.tag;
    }

}

/*
 * Two-layer dialog layout: a background mask and the content view. dismiss and a background tap
 * both go through animateOut, which starts the mask exit animation and, if enabled, the content
 * exit animation. The mask animation's DismissAnimationListener then posts a DismissRunnable,
 * which closes the host, hides and nulls both views, and runs onDismiss. The nulled views and
 * DialogFlags.animating together make repeated dismiss calls return early.
 */
package h.d0.v.dialog.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.uilib.dialog.page.DialogFragmentV2;

import app.base.device.DeviceResources;
import app.base.device.Registry;
import app.base.common.util.dialog.state.DialogFlags;
import app.base.ui.dialog.host.DialogFragmentHost;
import dialog.view.DialogPresenter;
import app.util3.AppUtils;

/**
 * @description fragment的dialog的布局，包含背景和内容两层
 */
@NBSInstrumented
public class DialogWindowView extends BaseDialogView implements View.OnClickListener {
    public View contentView;
    public ViewGroup backgroundView;
    /**
     * Set by dismiss and run by DismissRunnable after teardown; may be null.
     */
    public Runnable onDismiss;
    public DialogFragmentHost dialogHost;
    public DialogPresenter module;

    public DialogWindowView(View content, ViewGroup background, final DialogFragmentHost dialog) {
        contentView = content;
        backgroundView = background;
        dialogHost = dialog;
        // The background listens for clicks, but onClick acts only when dismissOnTouchOutside is
        // true.
        backgroundView.setOnClickListener(this);
    }

    /**
     * Logs right away, although the actual close happens later, when the exit animation ends.
     */
    @Override
    public void dismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
        this.animateOut();
        AppUtils.logInfoArgs(tag, "弹窗关闭的处理");
    }

    /**
     * Returns early once torn down (views null) or while another animation holds
     * DialogFlags.animating.
     */
    public final void animateOut() {
        if (backgroundView == null || contentView == null) {
            return;
        }
        if (DialogFlags.animating) {
            return;
        }
        DeviceResources resources = Registry.contextProvider;
        Animation animation = AnimationUtils.loadAnimation(resources.getContext(), maskExitAnim);
        // fillAfter keeps the mask in its final animated state until DismissRunnable hides it.
        backgroundView.startAnimation(animation);
        animation.setFillAfter(true);
        if (clickableContent) {
            backgroundView.setClickable(false);
        }
        // Teardown is driven only by the mask animation's listener; the content animation has no
        // listener.
        animation.setAnimationListener(new DismissAnimationListener(this));
        // With animateExit false the content stays still while the mask animates out, then is
        // hidden by the teardown.
        if (animateExit) {
            Animation contentAnim = AnimationUtils.loadAnimation(resources.getContext(), contentExitAnim);
            contentView.startAnimation(contentAnim);
            contentAnim.setFillAfter(true);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Only a tap on the background view itself counts, and only when touch-outside dismissal
        // is enabled.
        if (dismissOnTouchOutside && v == backgroundView) {
            this.animateOut();
            // Records 101 as the close code, which tells a background tap apart from the 103 set
            // by dismissDialog.
            DialogFragmentV2.destroyCode = 101;
            AppUtils.logInfoArgs(tag, "点击弹窗背景关闭弹窗");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}

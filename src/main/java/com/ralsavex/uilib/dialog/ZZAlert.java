/*
 * Deprecated alert dialog that plays an enter animation on its content view each time it starts,
 * finds its three buttons after showing, and unsubscribes its Rx subscriptions when dismissed.
 * onCreate must run before show() reads contentView and before dismiss() has any subscriptions to
 * cancel.
 */
package com.ralsavex.uilib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.annotation.Nullable;

import rx.Subscription;

/**
 * 提示框
 */
@Deprecated
public class ZZAlert extends Dialog {

    public SparseArray<Subscription> subscriptions;

    public View contentView;
    public Animation enterAnimation;

    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;


    protected ZZAlert(Context context) {
        super(context);
    }


    /**
     * Unsubscribes every subscription still active after dismissing. subscriptions is created in
     * onCreate; before that there is nothing to unsubscribe.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // 取消所有订阅
        for (int i = 0; subscriptions != null && i < subscriptions.size(); i++) {
            int key = subscriptions.keyAt(i);
            Subscription subscription = subscriptions.get(key);
            if (subscription != null
                    && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // android.R.id.content is the frame holding the dialog's content, so both the animation
        // and the button lookups work on that view.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.common_dialog_in);

        subscriptions = new SparseArray<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (contentView != null) {
            contentView.startAnimation(enterAnimation);
        }
    }


    @Override
    public void show() {
        // super.show() runs first because it triggers onCreate on the first show, which sets
        // contentView; any button id missing from the content layout gives null.
        super.show();
        positiveButton = (Button) contentView.findViewById(R.id.zz_alert_positive);
        neutralButton = (Button) contentView.findViewById(R.id.zz_alert_neutral);
        negativeButton = (Button) contentView.findViewById(R.id.zz_alert_negative);
    }

}

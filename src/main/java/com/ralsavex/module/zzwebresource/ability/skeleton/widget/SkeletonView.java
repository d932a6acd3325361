/*
 * An ImageView that loads a show animation and a hide animation when constructed and ties its
 * visibility to them. The show animation makes the view VISIBLE as it starts, and the hide
 * animation makes it GONE when it ends. Code that starts these public animations therefore
 * controls whether the view appears without setting visibility itself.
 */
package com.ralsavex.module.zzwebresource.ability.skeleton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ralsavex.module.zzwebresource.R$anim;

public class SkeletonView extends ImageView {
    public Animation showAnimation;
    public Animation hideAnimation;


    public SkeletonView(Context context) {
        super(context);
        initAnimations();
    }

    /**
     * Every constructor calls this after super, so getContext() is already set. Visibility turns
     * on at the start of showing, so the view is seen while it animates in. It turns off only at
     * the end of hiding, so the whole hide animation plays before the view stops taking layout
     * space.
     */
    public final void initAnimations() {
        setScaleType(ScaleType.FIT_START);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R$anim.skeleton_anim_show);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation = AnimationUtils.loadAnimation(getContext(), R$anim.skeleton_anim_hide);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public SkeletonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public SkeletonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimations();
    }
}

/*
 * Abstract data-binding base for a ConstraintLayout screen with a DrawerItemView, a FlexboxLayout,
 * a CircleImageView and seven label TextViews. The constructor receives twenty-three views and
 * stores fourteen of them as final fields. The three @Bindable properties, a view model and two
 * MainActivity handlers, are left for a concrete binding to set.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.welbelix.supermancall.features.main.CircleImageView;
import com.welbelix.supermancall.features.main.DrawerItemView;
import com.welbelix.supermancall.features.main.MainActivity;
import com.welbelix.supermancall.features.main.NewMainActivityViewModel;

public abstract class ActivityNewMainNewBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView textView;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView labelFive;
    @NonNull
    public final TextView labelSix;
    @NonNull
    public final TextView labelSeven;
    @NonNull
    public final View separatorView;
    /**
     * Not final, so it and the two handlers below can be replaced after construction.
     */
    @Bindable
    public NewMainActivityViewModel viewModel;
    @Bindable
    public MainActivity.IncrementCodeHandler activityHandler;
    @Bindable
    public MainActivity.DrawerEventHandler drawerEventHandler;
    /**
     * Assigned from the first view parameter of the constructor.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Similar pairs are easy to confuse: frameLayout, not frameLayout1, becomes the field, and so
     * does the AppCompatTextView textView, not the TextView textView1.
     */
    public ActivityNewMainNewBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, DrawerItemView drawerItemView, RelativeLayout relativeLayout, FrameLayout frameLayout, FrameLayout frameLayout1, FlexboxLayout flexboxLayout, ImageView imageView, AppCompatTextView textView, CircleImageView avatarImage, ImageView imageView1, LinearLayoutCompat linearLayout, RelativeLayout headerLayout, RelativeLayout relativeLayout1, TextView labelone, TextView footerText, TextView labelTwo, TextView labelThree, TextView textView1, TextView labelFour, TextView labelFive, TextView labelSix, TextView labelSeven, View separatorView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.textView = textView;
        this.avatarImage = avatarImage;
        this.headerLayout = headerLayout;
        // The lowercase labelone parameter is stored as labelOne.
        this.labelOne = labelone;
        this.footerText = footerText;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.separatorView = separatorView;
    }
}

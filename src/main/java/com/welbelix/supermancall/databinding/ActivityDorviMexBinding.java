/*
 * Abstract ViewDataBinding base whose constructor receives a layout's buttons, images, camera
 * PreviewView and ViewfinderView. It stores imageView and frameLayout as fields. The
 * activityHandler property is left for the concrete binding to set and react to.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welbelix.supermancall.features.scan_imei.DorviMexActivity;
import com.ralsavex.uilib.zxing.ViewfinderView;

public abstract class ActivityDorviMexBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final FrameLayout frameLayout;
    @Bindable
    public DorviMexActivity.ClickProxy activityHandler;

    /**
     * The concrete binding decides which mapped view fills each parameter, so the slot order it
     * passes must match this signature.
     */
    public ActivityDorviMexBinding(Object _bindingComponent, View _root, int _localFieldCount, Button addBtnFlash, Button addBtnScanFromPhoto, ImageView imageView, ImageView ivBtnFlash, ImageView ivBtnScanFromPhoto, FrameLayout frameLayout, ViewfinderView viewfinderView, TextView imeiPromptTextView, PreviewView previewView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.frameLayout = frameLayout;
    }
}

/*
 * Adds a retry button to the default placeholder. bindView finds the button in its own layout, and
 * a click passes the button and the current state to the callback when that callback is a
 * PlaceHolderButtonListener. onStateChanged lets the superclass render the state first, then
 * relabels the button with the empty or error text from defaultPlaceHolderVo.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.placeholder.PlaceHolderButtonListener;

public class DefaultPlaceHolderLayoutWithButton extends DefaultPlaceHolderLayout{
    public DefaultPlaceHolderLayoutWithButton(@NonNull Context context) {
        super(context);
    }

    public DefaultPlaceHolderLayoutWithButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultPlaceHolderLayoutWithButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按钮
     */
    public Button retryButton;


    @Override
    public void onStateChanged(State state) {
        // The superclass runs first. States other than EMPTY and ERROR leave the button text as it
        // was.
        super.onStateChanged(state);
        switch(state){
            case EMPTY:
                // retryButton is assigned only in bindView, so nothing is set unless inflated is
                // true and the config exists.
                if(inflated && defaultPlaceHolderVo != null){
                    retryButton.setText(defaultPlaceHolderVo.blankText);
                }
                break;
            case ERROR:
                if(inflated && defaultPlaceHolderVo != null){
                    retryButton.setText(defaultPlaceHolderVo.errorDefaultText);
                }
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_place_holder_default_with_button;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        retryButton = view.findViewById(R.id.button);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // The click does not check isStateClickable. It does nothing unless the callback
                // implements PlaceHolderButtonListener.
                if(callback instanceof PlaceHolderButtonListener){
                    ((PlaceHolderButtonListener) callback).configureButton(retryButton, state);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}

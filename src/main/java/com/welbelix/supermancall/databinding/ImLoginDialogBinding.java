/*
 * Holds public final references to a LinearLayout root, an account field, a password field and a
 * login button; it is built only through its constructor.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImLoginDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final EditText accountInput;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final EditText passwordInput;

    /**
     * accountInput and passwordInput are both EditText, so swapping them compiles; the order is
     * login button, account, password.
     */
    public ImLoginDialogBinding(@NonNull LinearLayout rootView, @NonNull Button loginButton,
            @NonNull EditText accountInput, @NonNull EditText passwordInput) {
        this.rootView = rootView;
        this.loginButton = loginButton;
        this.accountInput = accountInput;
        this.passwordInput = passwordInput;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}

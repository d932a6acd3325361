/*
 * Adds a standard head bar to the login-checked activity. It supplies the head bar layout and,
 * once login is verified, sets the title and makes the left button finish the activity.
 */
package com.ralsavex.base.page;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.base.R;
import com.ralsavex.uilib.common.ZZTextView;

public class MpwHeadBarBaseActivity extends CheckLoginBaseActivity {

    @Override
    public void onLoginVerified() {
        super.onLoginVerified();
        // The head bar is wired only after verification; by then onCreate has already set the
        // layout from getLayoutResId.
        initHeadBar();
    }

    public CharSequence getHeadBarTitle() {
        return getTitle();
    }

    public void initHeadBar() {
        ((ZZTextView) findViewById(R.id.tv_head_bar_title)).setText(getHeadBarTitle());
        findViewById(R.id.img_head_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                onHeadBarBackClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void onHeadBarBackClicked() {
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_common_with_head_bar;
    }
}

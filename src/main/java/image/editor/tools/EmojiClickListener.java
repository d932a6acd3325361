/*
 * Click handler for one emoji cell. On a click it null-checks the fragment and the cell's view
 * holder, then dismisses the emoji fragment. The work sits between the click-enter and click-exit
 * instrumentation calls.
 */
package image.editor.tools;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.image.editor.ui.tools.EmojiBSFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiClickListener implements View.OnClickListener {
    public final EmojiBSFragment fragment;

    public final EmojiBSFragment.EmojiAdapter.ViewHolder holder;

    public EmojiClickListener(EmojiBSFragment fragment, EmojiBSFragment.EmojiAdapter.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        EmojiBSFragment this0 = fragment;
        EmojiBSFragment.EmojiAdapter.ViewHolder holder1 = holder;
        Intrinsics.checkNotNullParameter(this0, "this$0");
        Intrinsics.checkNotNullParameter(holder1, "this$1");
        // There is no finally block, so if dismiss throws, the exit instrumentation call is
        // skipped.
        this0.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}

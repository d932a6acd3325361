/*
 * Click handler that dismisses the sticker fragment it was built with. The work sits between the
 * click-enter and click-exit instrumentation calls, and the clicked view is passed only to the
 * enter hook.
 */
package image.editor.tools;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.image.editor.ui.tools.StickerBSFragment;

import kotlin.jvm.internal.Intrinsics;

public final class StickerClickListener implements View.OnClickListener {
    public final StickerBSFragment fragment;

    public StickerClickListener(StickerBSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StickerBSFragment this0 = fragment;
        Intrinsics.checkNotNullParameter(this0, "this$0");
        this0.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}

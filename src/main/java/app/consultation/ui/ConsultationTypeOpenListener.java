/*
 * Click handler that opens a new consultation-type bottom sheet over the given fragment, between
 * the instrumentation enter and exit calls.
 */
package app.consultation.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.im_faq.create_consultation.ConsultationTypeBottomSheetDialog;
import com.welbelix.supermancall.features.im_faq.create_consultation.CreateConsultationFragment;

public final class ConsultationTypeOpenListener implements View.OnClickListener {
    public final CreateConsultationFragment fragment;

    public ConsultationTypeOpenListener(CreateConsultationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);

        // The sheet is shown through the child fragment manager, so it belongs to the fragment;
        // each click creates another instance under the same tag.
        new ConsultationTypeBottomSheetDialog()
                .show(fragment.getChildFragmentManager(), "tag_ConsultationTypeBottomSheetDialog");

        NBSActionInstrumentation.onClickEventExit();
    }
}

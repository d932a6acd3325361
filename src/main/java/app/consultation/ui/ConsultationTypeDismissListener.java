/*
 * Click handler that closes the consultation-type bottom sheet it was built with. The dismissal
 * sits between the instrumentation enter and exit calls, so the click is tracked as one action.
 */
package app.consultation.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.im_faq.create_consultation.ConsultationTypeBottomSheetDialog;

public final class ConsultationTypeDismissListener implements View.OnClickListener {
    public final ConsultationTypeBottomSheetDialog dialog;

    public ConsultationTypeDismissListener(ConsultationTypeBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);

        dialog.dismiss();

        NBSActionInstrumentation.onClickEventExit();
    }
}

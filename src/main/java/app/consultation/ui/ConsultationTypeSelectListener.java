/*
 * Click handler for one consultation-type option: it writes that type into the view model's state
 * flow and then closes the sheet. The state update is an atomic read-copy-swap, so a concurrent
 * change made between reading and writing is retried rather than overwritten.
 */
package app.consultation.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.features.im_faq.create_consultation.ConsultationTypeBottomSheetDialog;
import com.welbelix.supermancall.features.im_faq.create_consultation.CreateConsultationViewModel;

import consultation.create.ui.state.ConsultationType;
import consultation.create.ui.state.CreateConsultationState;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ConsultationTypeSelectListener implements View.OnClickListener {
    public final CreateConsultationViewModel viewModel;
    public final ConsultationType type;
    public final ConsultationTypeBottomSheetDialog dialog;

    public ConsultationTypeSelectListener(
        CreateConsultationViewModel viewModel,
        ConsultationType type,
        ConsultationTypeBottomSheetDialog dialog
    ) {
        this.viewModel = viewModel;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);

        // Retry until the compare-and-set wins.
        MutableStateFlow uiState = viewModel.getState();
        // Only the selected type changes; the other fields are taken from the current value.
        CreateConsultationState current;
        // Each pass re-reads the value, so the copy is always built from a fresh snapshot;
        // compareAndSet fails only if the flow changed in between.
        while (!uiState.compareAndSet(current = (CreateConsultationState) uiState.getValue(),
                current.copy(current.getOnLoading(), current.isCompletingForm(), type, current.getConsultationType()))) {}
        // Dismissal comes after the loop, so the sheet closes only once the new state is
        // published.
        dialog.dismiss();

        NBSActionInstrumentation.onClickEventExit();
    }
}

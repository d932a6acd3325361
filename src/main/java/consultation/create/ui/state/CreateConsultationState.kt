/*
 * Create-screen state: loading and form-completing flags, the chosen type, and all offered types.
 */
package consultation.create.ui.state

data class CreateConsultationState(
    val onLoading: Boolean,
    val isCompletingForm: Boolean,
    val selectedConsultationType: ConsultationType?,
    val consultationType: List<ConsultationType>,
)

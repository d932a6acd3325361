/*
 * Handles the submit button on the create-consultation screen by branching on a shared nullable
 * flag. When the flag is true, it leaves form-completing mode, checks that a type is chosen, and
 * submits the description on the view model's scope. When the flag is false, it starts loading and
 * dispatches an input-focus action.
 */
package app.consultation.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.welbelix.supermancall.features.im_faq.create_consultation.CreateConsultationFragment
import app.util3.AppUtils
import chat.message.storage.InputFocusChangedAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch

class SubmitClickListener(
    val isCompletingForm: Ref.ObjectRef<Boolean?>,
    val fragment: CreateConsultationFragment,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        val completing = isCompletingForm.element
        // A null flag means the click does nothing beyond the instrumentation enter and exit
        // calls.
        if (completing != null) {
            if (completing) {
                with(fragment) {
                    val vm = viewModel
                    val binding = fragment.binding

                    val text = binding.etConsultationDesc.text.toString()
                    // Leave the form-completing mode and keep the state from before the change
                    val currentState = vm.state.getAndUpdate {
                        it.copy(isCompletingForm = false)
                    }

                    if (currentState.selectedConsultationType == null) {
                        AppUtils.showTipDialog("没有选择咨询类型")
                    } else {
                        //点击提交表单
                        vm.viewModelScope.launch {
                            vm.submitConsultationForm(currentState, text)
                        }
                    }
                    // This runs after the text was read above, so the submit still gets it; the
                    // field is cleared even when no type was chosen.
                    binding.etConsultationDesc.text.clear()
                }
            } else {
                fragment.viewModel.setLoading(true)
                fragment.msgListViewModel.dispatch(InputFocusChangedAction)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }
}

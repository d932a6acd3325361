/*
 * Abstract presenter that also implements FragmentLifecycle, giving every lifecycle callback an
 * empty body so a subclass overrides only the stages it needs. Everything else comes from
 * BaseDialogPresenter: layout inflation, event delivery and dismissal. Nothing here calls these
 * methods; they run only when something else forwards the fragment's lifecycle to this object.
 */
package dialog.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * @description 有生命周期的DialogFragmentv2
 */
public abstract class BaseDialogFragment2<T> extends BaseDialogPresenter<T> implements FragmentLifecycle<T> {

    /**
     * Each callback below does nothing by default, so an override need not call super.
     */
    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle onSavedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDetach() {
    }

}

package dialog.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Presenters that want the hosting DialogFragmentV2's lifecycle implement this; the fragment
 * forwards each of its lifecycle calls.
 */
public interface FragmentLifecycle<T> {
    void onAttach(Context context);

    void onCreate(Bundle bundle);

    void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState);

    void onViewCreated(View view, Bundle onSavedInstanceState);

    void onActivityCreated(@Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    default void onDestroyView() {
    }

    void onDestroy();

    void onDetach();
}

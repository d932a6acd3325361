/*
 * Base for fragment state listeners, with one empty method for each fragment lifecycle step plus
 * the hidden-state and visibility-hint changes. Each method receives the fragment it concerns, so
 * one listener instance can serve many fragments. StateListenerRegistry holds the instances.
 */
package app.page.lifecycle;

/**
 * Fragment lifecycle listener (StateListenerRegistry): BaseFragment calls each hook on every
 * registered one; all do nothing by default.
 */
public  abstract class StateEvent  {
    public void onAttach(androidx.fragment.app.Fragment fragment, android.content.Context context) {
    }

    public void onCreate(androidx.fragment.app.Fragment fragment, android.os.Bundle savedInstanceState) {
    }

    public void onViewCreated(androidx.fragment.app.Fragment fragment, android.view.View view, android.os.Bundle savedInstanceState) {
    }

    public void onStart(androidx.fragment.app.Fragment fragment) {
    }

    public void onResume(androidx.fragment.app.Fragment fragment) {
    }

    public void onPause(androidx.fragment.app.Fragment fragment) {
    }

    public void onStop(androidx.fragment.app.Fragment fragment) {
    }

    public void onDestroyView(androidx.fragment.app.Fragment fragment) {
    }

    public void onDestroy(androidx.fragment.app.Fragment fragment) {
    }

    public void onDetach(androidx.fragment.app.Fragment fragment) {
    }

    /**
     * hidden carries the fragment's new hidden state.
     */
    public void onHiddenChanged(androidx.fragment.app.Fragment fragment, boolean hidden) {
    }

    /**
     * The fragment's visibility flag is passed through unchanged.
     */
    public void setUserVisibleHint(androidx.fragment.app.Fragment fragment, boolean isVisibleToUser) {
    }
}

package app.common.base;

import androidx.lifecycle.ViewModel;

/** Base of the app's request holders: a ViewModel whose LiveData the screens observe. */
public class BaseViewModel extends ViewModel {
}

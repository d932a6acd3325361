/*
 * Holds one observable slot for a list of names, wrapped so observers also see the load result.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.common.base.BaseViewModel;
import app.common.model.Wrapper;

import java.util.List;

public class StringListViewModel extends BaseViewModel {
    public final MutableLiveData<Wrapper<List<String>>> names = new MutableLiveData();
}

/*
 * Holds three separate observable slots for county lists, each carrying a Wrapper around its list
 * so observers see each load's result on its own.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.common.base.BaseViewModel;
import app.common.model.Wrapper;

import com.welbelix.supermancall.features.updateaddress.County;

import java.util.List;

public class CountyViewModel extends BaseViewModel {
    public final MutableLiveData<Wrapper<List<County>>> countiesFirst = new MutableLiveData<>();
    public final MutableLiveData<Wrapper<List<County>>> countiesSecond = new MutableLiveData<>();
    public final MutableLiveData<Wrapper<List<County>>> countiesThird = new MutableLiveData<>();
}

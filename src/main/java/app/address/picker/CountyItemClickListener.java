/*
 * Drives a three-step area picker inside AddressDialogNew. Each tap reads the tapped County from
 * the dialog's adapter, and the dialog's selectedLevel decides whether it becomes the province,
 * the city or the county. Choosing a province or city stores it on the dialog and writes its name
 * into a tab view. It then advances selectedLevel and shows the next list, either from the
 * dialog's cache keyed by area id or by asking DataRepository to fill a LiveData in the dialog's
 * CountyViewModel. Choosing a county posts all three selections as a bundle through the update
 * event and closes the dialog.
 */
package app.address.picker;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.lifecycle.MutableLiveData;

import app.common.model.Wrapper;
import app.viewmodel.CountyViewModel;
import app.viewmodel.LiveDataResultCallback;
import com.ralsavex.module.pelvavan.common.view.DialogAction.ConfirmAction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welbelix.supermancall.data.repository.DataRepository;
import com.welbelix.supermancall.features.updateaddress.AddressDialogNew;
import com.welbelix.supermancall.features.updateaddress.County;
import com.welbelix.supermancall.features.updateaddress.UpdateAddressEvent;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Handles a tap in the address picker list: level 0 picks a province, level 1 a city,
 * level 2 a county, which then posts the full selection.
 */
public final class CountyItemClickListener implements OnItemClickListener {
    /**
     * The dialog holds the state for every tap: its selected fields and selectedLevel persist
     * between calls, so each tap acts on what earlier taps stored.
     */
    public final AddressDialogNew dialog;

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // selectedLevel is read once, so a tap is handled for the level in force when it arrives,
        // and the branch then sets the level for the next tap. Values other than 0, 1 and 2 match
        // no branch, and the tap is ignored.
        AddressDialogNew addressDialogNew = this.dialog;
        Intrinsics.checkNotNullParameter(addressDialogNew, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(view, "view");
        int selectedLevel = addressDialogNew.selectedLevel;
        String areaName = null;
        String parentId = "";
        if (selectedLevel == 0) {
            BaseQuickAdapter provinceAdapter = addressDialogNew.mAdapter;
            if (provinceAdapter != null) {
                // The tapped item is read from the adapter's data at position and cast to County. A position
                // outside that list throws.
                County province = (County) provinceAdapter.getData().get(position);
                addressDialogNew.selectedProvince = province;
                // The province name goes into the cancelButton view, and regionTab is made visible
                // with a fixed prompt text for the city step.
                CheckedTextView provinceTab = addressDialogNew.getMBind().cancelButton;
                County selectedProvince = addressDialogNew.selectedProvince;
                provinceTab.setText(selectedProvince != null ? selectedProvince.getZzAreaName() : null);
                addressDialogNew.getMBind().cancelButton.setVisibility(View.VISIBLE);
                addressDialogNew.getMBind().regionTab.setVisibility(View.VISIBLE);
                addressDialogNew.getMBind().regionTab.setText("请选择市");
                // selectedLevel is advanced before updateCheckedViews, so that call sees the city
                // level.
                addressDialogNew.selectedLevel = 1;
                addressDialogNew.updateCheckedViews();
                // A cached entry is used even when its value is null, in which case an empty list
                // is shown. Either way the method returns without a request.
                if (addressDialogNew.cityCache.containsKey(province.getZzAreaId())) {
                    List<County> list = addressDialogNew.cityCache.get(province.getZzAreaId());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    addressDialogNew.refreshList(list);
                    return;
                }
                String zzAreaId = province.getZzAreaId();
                if (zzAreaId != null) {
                    parentId = zzAreaId;
                }
                CountyViewModel countyViewModel = addressDialogNew.stateHolder;
                DataRepository dataRepository = DataRepository.instance;
                MutableLiveData<Wrapper<List<County>>> countiesSecond = countyViewModel.countiesSecond;
                Objects.requireNonNull(countiesSecond);
                // On a cache miss the cities are requested by parent id and delivered into
                // stateHolder.countiesSecond through LiveDataResultCallback. This method does not
                // refresh the list on that path.
                dataRepository.getCitiesByParentId(parentId, new LiveDataResultCallback(countiesSecond));
                return;
            }
            // A null mAdapter throws the uninitialized-property exception, so the throw null after
            // it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        } else if (selectedLevel != 1) {
            if (selectedLevel == 2) {
                BaseQuickAdapter countyAdapter = addressDialogNew.mAdapter;
                if (countyAdapter != null) {
                    // At the county level selectedLevel is not changed, so tapping another county
                    // replaces selectedCounty and repeats the confirm check.
                    addressDialogNew.selectedCounty = (County) countyAdapter.getData().get(position);
                    CheckedTextView checkedTextView = addressDialogNew.getMBind().confirmButton;
                    County county = addressDialogNew.selectedCounty;
                    if (county != null) {
                        areaName = county.getZzAreaName();
                    }
                    checkedTextView.setText(areaName);
                    // The event is posted only when all three selections are non-null. Otherwise
                    // only the confirmButton text changes and the dialog stays open.
                    if (addressDialogNew.selectedProvince != null && addressDialogNew.selectedCity != null && addressDialogNew.selectedCounty != null) {
                        Bundle bundle = new Bundle();
                        // Observers read the selections from the bundle by the keys province, city
                        // and area.
                        bundle.putParcelable("province", addressDialogNew.selectedProvince);
                        bundle.putParcelable("city", addressDialogNew.selectedCity);
                        bundle.putParcelable("area", addressDialogNew.selectedCounty);
                        UpdateAddressEvent updateAddressEvent = addressDialogNew.updateEvent;
                        if (updateAddressEvent != null) {
                            // postValue hands the action to the LiveData for delivery on the main
                            // thread. dismissAllowingStateLoss then closes the dialog without
                            // throwing if its state was already saved.
                            updateAddressEvent.eventLiveData.postValue(new ConfirmAction(bundle));
                            addressDialogNew.dismissAllowingStateLoss();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("updateEvent");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
            }
        } else {
            BaseQuickAdapter cityAdapter = addressDialogNew.mAdapter;
            if (cityAdapter != null) {
                County city = (County) cityAdapter.getData().get(position);
                addressDialogNew.selectedCity = city;
                CheckedTextView cityTab = addressDialogNew.getMBind().regionTab;
                County selectedCity = addressDialogNew.selectedCity;
                cityTab.setText(selectedCity != null ? selectedCity.getZzAreaName() : null);
                // At the city step the city name goes into regionTab, and confirmButton is shown
                // with a fixed prompt text for the county step.
                addressDialogNew.getMBind().confirmButton.setVisibility(View.VISIBLE);
                addressDialogNew.getMBind().confirmButton.setText("请选择区");
                addressDialogNew.selectedLevel = 2;
                addressDialogNew.updateCheckedViews();
                // The county step uses the same cache-or-request pattern as the city step, keyed
                // by the city's id and filling stateHolder.countiesThird instead.
                if (addressDialogNew.countyCache.containsKey(city.getZzAreaId())) {
                    List<County> cachedCounties = addressDialogNew.countyCache.get(city.getZzAreaId());
                    if (cachedCounties == null) {
                        cachedCounties = new ArrayList<>();
                    }
                    addressDialogNew.refreshList(cachedCounties);
                    return;
                }
                String cityAreaId = city.getZzAreaId();
                if (cityAreaId != null) {
                    parentId = cityAreaId;
                }
                CountyViewModel cityViewModel = addressDialogNew.stateHolder;
                DataRepository cityRepository = DataRepository.instance;
                MutableLiveData<Wrapper<List<County>>> countiesThird = cityViewModel.countiesThird;
                Objects.requireNonNull(countiesThird);
                cityRepository.getCitiesByParentId(parentId, new LiveDataResultCallback(countiesThird));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
        }
    }

    public CountyItemClickListener(AddressDialogNew addressDialogNew) {
        this.dialog = addressDialogNew;
    }
}

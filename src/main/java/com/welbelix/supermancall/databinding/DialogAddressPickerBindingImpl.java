/*
 * Binds the address picker dialog layout, which embeds the shared title row, to three variables,
 * and routes clicks on its three checked tabs to the dialog behind the handler. Each setter stores
 * its variable, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits, pushes the close listener and title into the embedded title binding, and
 * attaches debounced click listeners on a full invalidate. Each ClickListener carries a source id
 * that _internalCallbackOnClick switches on to move the picker to the province, city or county
 * level, reusing cached lists or requesting them from the repository.
 */
package com.welbelix.supermancall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.welbelix.supermancall.R;
import com.welbelix.supermancall.data.repository.DataRepository;
import com.welbelix.supermancall.features.updateaddress.AddressDialogNew;
import com.welbelix.supermancall.features.updateaddress.County;

import app.common.model.Wrapper;
import com.ralsavex.module.pelvavan.common.view.CommonBindingAdapter;
import ui.dialog.CloseListener;
import app.ui.click.ClickListener;
import app.viewmodel.LiveDataResultCallback;

import java.util.ArrayList;
import java.util.List;

public class DialogAddressPickerBindingImpl extends DialogAddressPickerBinding implements ClickListener.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ConstraintLayout mboundView0;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    /**
     * Bits: 0x1 the included title binding changed, 0x2 picker data, 0x4 handler, 0x8 title, 0x10
     * full invalidate.
     */
    public long mDirtyFlags = -1L;

    static {
        // The bindings array has eight slots; the root at index 0 holds the
        // dialog_com_title_layout include, whose binding lands at index 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"dialog_com_title_layout"}, new int[]{4}, new int[]{R.layout.dialog_com_title_layout});
        // Indices 5 to 7 are found by id; indices 1 to 3 are not listed here, so those views are
        // located by their binding tags, which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider_line, 5);
        sViewsWithIds.put(R.id.empty_view, 6);
        sViewsWithIds.put(R.id.rv_address, 7);
    }

    public DialogAddressPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the eight slots described by sIncludes
        // and sViewsWithIds; the private constructor casts them into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DialogAddressPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the included title binding, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (android.view.View) bindings[6]
                , (com.welbelix.supermancall.databinding.DialogComTitleLayoutBinding) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (android.widget.CheckedTextView) bindings[3]
                , (android.widget.CheckedTextView) bindings[2]
                , (android.widget.CheckedTextView) bindings[1]
        );
        // Marks the title binding as contained in this one, so changes it reports arrive through
        // onFieldChange as local field 0.
        setContainedBinding(this.titleLayout);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings relied on.
        this.mboundView0.setTag(null);
        this.confirmButton.setTag(null);
        this.regionTab.setTag(null);
        this.cancelButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 2);
        // The source ids tie each listener to a case in _internalCallbackOnClick: id 2 goes to
        // regionTab through mCallback1, id 3 to confirmButton through mCallback3, and id 1 to
        // cancelButton through mCallback2, as executeBindings attaches them.
        mCallback3 = new ClickListener(this, 3);
        mCallback2 = new ClickListener(this, 1);
        // Schedules the first bind, which attaches all three listeners and pushes both variables
        // into the title row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x10 alone is enough, because every mask in executeBindings
            // includes it, so all branches run.
            mDirtyFlags = 16L;
        }
        // The included binding is invalidated too, so its own listener and title are bound again.
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the embedded title row counts as pending here as well.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Routes a variable id to its setter; the ids are the same ones each setter passes to
        // notifyPropertyChanged. Any other id changes nothing and returns false.
        if (6 == variableId) {
            setPickerData((CloseListener) variable);
        }
        else if (5 == variableId) {
            setHandler((AddressDialogNew.ClickProxy) variable);
        }
        else if (18 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The close listener for the title row: executeBindings hands it to titleLayout.setHandler,
     * not to any view of this layout.
     */
    @Override
    public void setPickerData(@Nullable CloseListener PickerData) {
        this.mPickerData = PickerData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Only bit 0x4 is set, and no branch of executeBindings reads it; the handler takes effect
     * because _internalCallbackOnClick reads mHandler at each click.
     */
    @Override
    public void setHandler(@Nullable AddressDialogNew.ClickProxy Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        // Forwarded to titleLayout.setTitle on the next executeBindings.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included title binding observes with the same owner.
        titleLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included title binding, is observed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                com.welbelix.supermancall.databinding.DialogComTitleLayoutBinding titleLayoutBinding = (com.welbelix.supermancall.databinding.DialogComTitleLayoutBinding) object;
                return onChangeTitleLayout(fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets bit 0x1, which makes hasPendingBindings true; the included binding itself is
     * rebound through executeBindingsOn at the end of executeBindings. Other field ids return
     * false.
     */
    public final boolean onChangeTitleLayout(int fieldId) {
        // field id 0 means the whole included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared together under the lock, so a setter that runs during the
            // bind sets its bit again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CloseListener pickerData = this.mPickerData;
        java.lang.String title = this.mTitle;
        // Example: after setTitle alone, dirtyFlags is 0x8. 0x8 & 0x12 is 0, so the close listener
        // is not pushed, while 0x8 & 0x18 is 0x8, so the title is.
        if ((dirtyFlags & 0x12L) != 0) {
            titleLayout.setHandler(pickerData);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            titleLayout.setTitle(title);
        }
        // Runs only on a full invalidate. The click listeners do not depend on any variable; the
        // white, top-rounded background is the layout's.
        if ((dirtyFlags & 0x10L) != 0) {
            CommonBindingAdapter.onClickWithDebouncing(this.confirmButton, mCallback3);
            CommonBindingAdapter.onClickWithDebouncing(this.regionTab, mCallback1);
            CommonBindingAdapter.onClickWithDebouncing(this.cancelButton, mCallback2);
        }
        // Runs the title binding's pending work in this same pass, so the values just pushed reach
        // its views now.
        executeBindingsOn(titleLayout);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        AddressDialogNew.ClickProxy handler = this.mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        handlerJavaLangObjectNull = (handler) != (null);
        // Clicks are dropped while no handler is set.
        if (handlerJavaLangObjectNull) {
            // Source id 1 comes from cancelButton, 2 from regionTab and 3 from confirmButton,
            // following the listeners attached in executeBindings.
            switch (sourceId) {
                case 1 : {
                    // province tab: clear city and county, show the province list
                    handler.addressDialog.selectedLevel = 0;
                    handler.addressDialog.selectedCity = null;
                    handler.addressDialog.selectedCounty = null;
                    // cancelButton serves as the province tab; it stays checked and visible while
                    // regionTab and confirmButton, the city and county tabs, are hidden.
                    handler.addressDialog.getMBind().cancelButton.setChecked(true);
                    handler.addressDialog.getMBind().cancelButton.setText("请选择省份");
                    handler.addressDialog.getMBind().cancelButton.setVisibility(View.VISIBLE);
                    handler.addressDialog.getMBind().regionTab.setVisibility(View.GONE);
                    handler.addressDialog.getMBind().confirmButton.setVisibility(View.GONE);
                    // Provinces are fetched only while the list is empty; otherwise the list
                    // already held is shown again.
                    if (handler.addressDialog.provinces.isEmpty()) {
                        handler.addressDialog.loadProvinces();
                    } else {
                        handler.addressDialog.refreshList(handler.addressDialog.provinces);
                    }
                    break;
                }
                case 2 : {
                    // city tab: clear county, show the cities of the selected province
                    handler.addressDialog.selectedLevel = 1;
                    handler.addressDialog.selectedCounty = null;
                    handler.addressDialog.getMBind().regionTab.setChecked(true);
                    handler.addressDialog.getMBind().regionTab.setText("请选择城市");
                    handler.addressDialog.getMBind().regionTab.setVisibility(View.VISIBLE);
                    handler.addressDialog.getMBind().confirmButton.setVisibility(View.GONE);
                    // Cities are cached per province area id; with no province selected, the
                    // lookup key is null.
                    if (handler.addressDialog.cityCache.containsKey(handler.addressDialog.selectedProvince != null ?
                            handler.addressDialog.selectedProvince.getZzAreaId() : null)) {
                        List<County> cities = handler.addressDialog.cityCache.get(handler.addressDialog.selectedProvince != null ?
                                handler.addressDialog.selectedProvince.getZzAreaId() : null);
                        // A null list stored under the key is shown as an empty list.
                        if (cities == null) {
                            cities = new ArrayList();
                        }
                        handler.addressDialog.refreshList(cities);
                    } else {
                        // Without a cache entry the cities are requested, with an empty parent id
                        // when no province or area id is known; the result arrives later through
                        // stateHolder.countiesSecond, not here.
                        String parentId = "";
                        County selectedProvince = handler.addressDialog.selectedProvince;
                        if (selectedProvince != null) {
                            String zzAreaId = selectedProvince.getZzAreaId();
                            if (zzAreaId != null) {
                                parentId = zzAreaId;
                            }
                        }
                        MutableLiveData<Wrapper<List<County>>> cityLiveData = handler.addressDialog.stateHolder.countiesSecond;
                        DataRepository.instance.getCitiesByParentId(parentId, new LiveDataResultCallback(cityLiveData));
                    }
                    break;
                }
                case 3 : {
                    // county tab: show the counties of the selected city
                    handler.addressDialog.selectedLevel = 2;
                    // confirmButton serves as the county tab; unlike the other two cases, no tab
                    // visibility changes here.
                    handler.addressDialog.getMBind().confirmButton.setChecked(true);
                    handler.addressDialog.getMBind().confirmButton.setText("请选择区");
                    // Counties are cached per city area id, the same way cities are cached per
                    // province.
                    if (handler.addressDialog.countyCache.containsKey(handler.addressDialog.selectedCity != null ?
                            handler.addressDialog.selectedCity.getZzAreaId() : null)) {
                        List<County> counties = handler.addressDialog.countyCache.get(handler.addressDialog.selectedCity != null ?
                                handler.addressDialog.selectedCity.getZzAreaId() : null);
                        if (counties == null) {
                            counties = new ArrayList();
                        }
                        handler.addressDialog.refreshList(counties);
                    } else {
                        String parentId = "";
                        County selectedCity = handler.addressDialog.selectedCity;
                        if (selectedCity != null) {
                            String zzAreaId = selectedCity.getZzAreaId();
                            if (zzAreaId != null) {
                                parentId = zzAreaId;
                            }
                        }
                        // This is the same repository call as for cities, told apart only by the
                        // LiveData it fills; countiesThird receives this level's result.
                        MutableLiveData<Wrapper<List<County>>> countyLiveData = handler.addressDialog.stateHolder.countiesThird;
                        DataRepository.instance.getCitiesByParentId(parentId, new LiveDataResultCallback(countyLiveData));
                    }
                    break;
                }
            }
        }
    }
}

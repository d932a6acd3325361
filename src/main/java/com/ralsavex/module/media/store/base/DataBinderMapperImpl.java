/*
 * Maps the two media-store layouts to their binding classes for androidx data binding. A layout
 * resource id is first turned into a local number, 1 or 2, through layoutIds. The root view's tag
 * must then equal the expected "layout/<name>_0" string before a binding is built. getLayoutId
 * runs the other way, from tag to resource id, and collectDependencies hands the base-adapters
 * mapper to the framework for anything this mapper does not cover.
 */
package com.ralsavex.module.media.store.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralsavex.module.media.store.base.databinding.MediaStoreDialogSimpleBindingImpl;
import com.ralsavex.module.media.store.base.databinding.MediaStoreViewPlaceholderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_MEDIASTOREDIALOGSIMPLE = 1;

    private static final int LAYOUT_MEDIASTOREVIEWPLACEHOLDER = 2;

    /**
     * get returns 0 for a resource id that was never put here, which is why both getDataBinder
     * methods test for a value above 0 and why the local numbers start at 1.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.media_store_dialog_simple, LAYOUT_MEDIASTOREDIALOGSIMPLE);
        layoutIds.put(R.layout.media_store_view_placeholder, LAYOUT_MEDIASTOREVIEWPLACEHOLDER);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // A null tag throws RuntimeException, while a non-null tag that does not match throws
            // IllegalArgumentException naming the tag received.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_MEDIASTOREDIALOGSIMPLE: {
                    if("layout/media_store_dialog_simple_0".equals(tag)) {
                        return new MediaStoreDialogSimpleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for media_store_dialog_simple is invalid. Received: " + tag);
                }
                case  LAYOUT_MEDIASTOREVIEWPLACEHOLDER: {
                    if("layout/media_store_view_placeholder_0".equals(tag)) {
                        // The placeholder binding takes an array of roots, so the single view is
                        // wrapped in a one-element array.
                        return new MediaStoreViewPlaceholderBindingImpl(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for media_store_view_placeholder is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, and only the first view's tag is
        // checked.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only the placeholder layout is handled for several roots; the dialog layout id
            // matches no case and falls through to return null.
            switch(localizedLayoutId) {
                case  LAYOUT_MEDIASTOREVIEWPLACEHOLDER: {
                    if("layout/media_store_view_placeholder_0".equals(tag)) {
                        return new MediaStoreViewPlaceholderBindingImpl(component, views);
                    }
                    throw new IllegalArgumentException("The tag for media_store_view_placeholder is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0; for example "layout/media_store_view_placeholder_0" gives
        // R.layout.media_store_view_placeholder.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is registered, giving "_all"; SparseArray.get returns null for any other id.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The framework can consult this base-adapters mapper for layouts and ids that this mapper
        // does not know.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            sKeys.put("layout/media_store_dialog_simple_0", R.layout.media_store_dialog_simple);
            sKeys.put("layout/media_store_view_placeholder_0", R.layout.media_store_view_placeholder);
        }
    }
}

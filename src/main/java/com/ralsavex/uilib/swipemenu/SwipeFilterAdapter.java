/*
 * Adds text filtering by reflection to the swipe adapter. initFilterData keeps a copy of the full
 * list, and setFilter names the item class and the fields to search. getFilter returns a single
 * ListFilter. Its performFiltering keeps items that have a String field containing the query,
 * ignoring case, and its publishResults hands the resulting list to updateListData.
 */
package com.ralsavex.uilib.swipemenu;

import android.widget.Filter;
import android.widget.Filterable;

import app.util3.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表过滤功能
 */
public abstract class SwipeFilterAdapter<E> extends RecyclerViewSwipeAdapterWrapper implements Filterable {

    private String mFilterBeanClassName;
    private String[] mFilterFields;
    public ListFilter mFilter;

    private List<E> mSrcData;//原始数据
    private List<E> mList;//传入的数据

    /**
     * One list reused by every filtering pass: it is cleared at the start of each pass and
     * returned as the result, so a list passed to updateListData changes on the next pass.
     */
    private List<E> mResult = new ArrayList<>();

    public abstract void updateListData(List<E> data);

    private Object cast(Object object, String fullClassName) throws Exception {
        return Class.forName(fullClassName).cast(object);
    }

    private Object getFiled(Object object, String filedName) throws Exception {
        Field field = getDeclaredField(object, filedName);
        if (field == null) {
            return null;
        }
        field.setAccessible(true);
        Object value = field.get(object);
        return value;
    }


    /**
     * Walks from the object's class up through its superclasses until one declares the field, so
     * inherited private fields are found; returns null if none up to Object does.
     */
    public Field getDeclaredField(Object object, String filedName) {
        Class<?> clazz = object.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(filedName);
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;

    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ListFilter();
        }
        return mFilter;
    }

    /**
     * Must be called before filtering, since performFiltering reads mSrcData. A null list leaves
     * the copy empty and keeps the previous mList.
     */
    public void initFilterData(List<E> data) {
        if (mSrcData == null) {
            mSrcData = new ArrayList<>();
        }
        mSrcData.clear();
        if (data == null) {
            return;
        }
        mList = data;
        mSrcData.addAll(data);
    }

    public void setFilter(String fullClassName, String[] filterfields) {
        mFilterBeanClassName = fullClassName;
        mFilterFields = filterfields;
    }

    public class ListFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence srcPrefix) {
            FilterResults tmp = new FilterResults();
            // With no query or no filter setup, the full source copy is returned as is.
            if (srcPrefix == null || srcPrefix.length() == 0 || mFilterBeanClassName == null
                    || mFilterFields == null || mFilterFields.length == 0) {
                tmp.values = mSrcData;
                tmp.count = mSrcData.size();
                return tmp;
            }
            String prefixString = srcPrefix.toString().toLowerCase();
            int count = mSrcData.size();
            SwipeFilterAdapter.this.mResult.clear();
            for (int index = 0; index < count; index++) {
                try {
                    E bean = mSrcData.get(index);
                    if (bean == null) {
                        continue;
                    }
                    // A bean that is not an instance of the named class throws here and is skipped
                    // by the catch below, as is any bean whose field read fails.
                    Object parsedBean = SwipeFilterAdapter.this.cast(bean, SwipeFilterAdapter.this.mFilterBeanClassName);
                    for (String item : mFilterFields) {
                        Object filed = SwipeFilterAdapter.this.getFiled(parsedBean, item);
                        if (filed == null) {
                            continue;
                        }

                        // Only String fields are compared, lowercased with the default locale.
                        // Example: the query "Ab" becomes "ab" and matches a field "Cabin"; the
                        // break adds each bean only once.
                        if (filed instanceof String) {
                            String value = ((String) filed).toLowerCase();
                            if (value.contains(prefixString)) {
                                mResult.add(bean);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    AppUtils.isAvailable();
                }
            }

            tmp.values = mResult;
            tmp.count = SwipeFilterAdapter.this.mResult.size();

            return tmp;

        }


        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after performFiltering; the unchecked cast holds because values is always
            // mSrcData or mResult.
            SwipeFilterAdapter.this.updateListData((List<E>) results.values);
        }
    }

}

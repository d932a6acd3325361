/*
 * Base fragment whose view is a single RecyclerView in a two-span grid, backed by a fresh
 * ParentAdapter. Span sizes come from PageSpanSizeLookup, and child attach events go to
 * ChildAttachListener; both are given this fragment. The lifecycle overrides wrap the superclass
 * calls in NBSFragmentSession begin and end calls.
 */
package com.ralsavex.neko.parent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.module.neko.R;

import app.grid.span.ChildAttachListener;
import app.grid.span.PageSpanSizeLookup;

@NBSInstrumented
public abstract class ParentFragment extends BaseFragment {

    public RecyclerView recyclerView;

    public ParentAdapter parentAdapter;

    /**
     * Static, so every instance shares it; it starts at 1 and rises by one on each onCreate of any
     * ParentFragment.
     */
    public static long createCount = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createCount++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_neko, container, false);
        // The layout's root must be the RecyclerView itself, or this cast throws
        // ClassCastException.
        recyclerView = (RecyclerView) view;
        // A new adapter is made for each created view, so its childAdapters list starts empty
        // every time.
        parentAdapter = new ParentAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(null, 2);
        gridLayoutManager.setSpanSizeLookup(new PageSpanSizeLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(parentAdapter);

        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(this));
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}

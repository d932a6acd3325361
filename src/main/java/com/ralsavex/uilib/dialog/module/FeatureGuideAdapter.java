/*
 * Adapter for feature-guide rows, each inflated from layout_new_feature_guide_item and holding a
 * category image and a description text in IdleGoodViewHolder. getItemCount reports zero, so a
 * RecyclerView using this adapter lays out no rows and does not ask it to create or bind holders.
 */
package com.ralsavex.uilib.dialog.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.uilib.R;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;

import app.base.device.CollectionUtils;
import app.base.device.Registry;

@NBSInstrumented
public class FeatureGuideAdapter extends RecyclerView.Adapter {
    @NonNull
    public IdleGoodViewHolder createHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false so that RecyclerView attaches the row itself, while the layout
        // params still come from the parent.
        return new IdleGoodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_feature_guide_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        IdleGoodViewHolder viewHolder = (IdleGoodViewHolder) holder;
        CollectionUtils collectionUtils = Registry.defaultConfig;
        // the adapter has no items, so binding is never expected to happen
        throw null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Looks up the image and text views once, when the holder is created, so binding does not have
     * to search for them.
     */
    public static class IdleGoodViewHolder extends RecyclerView.ViewHolder {
        public final ZZSimpleDraweeView cateImage;
        public final ZZTextView descText;

        public IdleGoodViewHolder(@NonNull View itemView) {
            super(itemView);
            cateImage = itemView.findViewById(R.id.sdv_cate);
            descText = itemView.findViewById(R.id.tv_desc);
        }
    }
}

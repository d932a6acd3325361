package com.ralsavex.uilib.dialog.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.uilib.dialog.R;

import dialog.view.BaseDialogPresenter;

/**
 * Bottom menu of single choices ("BottomSingleSelectMenuDialog"): config.data holds the item
 * texts. Tapping item i reports code i, the cancel row reports the item count; both dismiss.
 */
public class BottomSingleSelectMenuDialog extends BaseDialogPresenter<String[]> {
    public RecyclerView menuList;
    public TextView cancelView;

    @Override
    public int getLayoutId() {
        return R.layout.uilib_dialog_bottom_single_select_menu;
    }

    @Override
    public void bindView(BaseDialogPresenter<String[]> presenter, @NonNull View rootView) {
        menuList = rootView.findViewById(R.id.bottom_menu_list);
        cancelView = rootView.findViewById(R.id.bottom_menu_cancel);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void initView() {
        final String[] items = config == null || config.data == null ? new String[0] : config.data;
        menuList.setLayoutManager(new BottomSingleSelectMenuDialog$MyLayoutManager());
        menuList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.uilib_dialog_bottom_single_select_menu_item, parent, false);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items[position]);
                holder.itemView.setOnClickListener(v -> choose(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return items.length;
            }
        });
    }

    public void choose(int code) {
        sendResult(code);
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            choose(config == null || config.data == null ? 0 : config.data.length);
        }
    }
}

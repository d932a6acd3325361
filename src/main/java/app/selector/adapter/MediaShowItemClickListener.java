/*
 * Handles a tap on one tile of the media grid. With no slot pending in
 * SelectionState.selectedPosition, it opens the play screen with the tile's source path. With a
 * pending slot, it marks the tile checked and drops any result stored for the slot's item id. It
 * then adds a SelectResultBean pairing that id with the tapped MediaSrcBean, clears the pending
 * slot and refreshes the strip and the grid. The pending slot is set by
 * MediaSelectItemClickListener, so a strip tap followed by a grid tap is the order that fills a
 * slot.
 */
package app.selector.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.selector.R;
import com.ralsavex.module.selector.activity.MediaPlayActivity;
import com.ralsavex.module.selector.adapter.MediaShowAdapter;
import com.ralsavex.module.selector.bean.ItemBean;
import com.ralsavex.module.selector.bean.MediaSrcBean;
import com.ralsavex.module.selector.bean.SelectBean;
import com.ralsavex.module.selector.bean.SelectResultBean;

import app.selector.media.SelectionState;
import app.selector.ui.Refreshable;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class MediaShowItemClickListener implements View.OnClickListener {
    public final MediaShowAdapter adapter;
    public final int position;
    public final MediaShowAdapter.MyViewHolder holder;

    public MediaShowItemClickListener(MediaShowAdapter adapter, int position, MediaShowAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        MediaShowAdapter mediaShowAdapter = this.adapter;
        int position = this.position;
        MediaShowAdapter.MyViewHolder viewHolder = this.holder;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(mediaShowAdapter, "this$0");
        Intrinsics.checkNotNullParameter(viewHolder, "$holder");
        // A null selectedPosition means no slot is waiting for an item, so the tap only previews
        // the media.
        if (SelectionState.selectedPosition == null) {
            // 点击播放所选项目
            Intent intent = new Intent(mediaShowAdapter.context, MediaPlayActivity.class);
            List<MediaSrcBean> mediaSrcList = SelectionState.mediaSrcList;
            Pair<Bitmap, String> pair = null;
            // A missing source list or an out-of-range position leaves pair null, so the play
            // screen gets a null path instead of the lookup throwing.
            if (mediaSrcList != null && position >= 0 && position < mediaSrcList.size()) {
                MediaSrcBean mediaSrcBean = mediaSrcList.get(position);
                // Only the path reaches the intent, so both branches put the same extra whether or
                // not a bitmap exists.
                if (mediaSrcBean.getBitMap() != null) {
                    pair = new Pair<>(mediaSrcBean.getBitMap(), mediaSrcBean.getSrcPath());
                } else {
                    pair = new Pair<>((Bitmap) null, mediaSrcBean.getSrcPath());
                }
            }
            intent.putExtra("srcPath", pair != null ? pair.getSecond() : null);
            mediaShowAdapter.context.startActivity(intent);
        } else {
            // 设置选中标记
            AppCompatTextView chooseText = viewHolder.chooseText;
            // The checked background is applied before any of the guards below, so it is set even
            // when a guard then returns early.
            if (chooseText != null) {
                chooseText.setBackgroundResource(R.drawable.selector_circle_bg_checked);
            }

            List<SelectResultBean> list = SelectionState.selectResults;
            if (list == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Integer pendingSlot = SelectionState.selectedPosition;
            // A negative pending slot is handled as if no slot were pending.
            if (pendingSlot == null || pendingSlot.intValue() < 0) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            SelectBean selectBean = SelectionState.selectBean;
            List<ItemBean> itemList;
            Integer itemCount = (selectBean != null && (itemList = selectBean.getData()) != null) ? itemList.size() : null;
            // A missing selectBean or item list ends the tap here, and the checkNotNull calls
            // below depend on this check having passed.
            if (itemCount == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            Integer slotPosition = SelectionState.selectedPosition;
            Intrinsics.checkNotNull(slotPosition);
            int slot = slotPosition;
            SelectBean selectBean2 = SelectionState.selectBean;
            List<ItemBean> itemList2;
            Integer slotCount = (selectBean2 == null || (itemList2 = selectBean2.getData()) == null) ? null : itemList2.size();
            Intrinsics.checkNotNull(slotCount);
            // The pending slot must index into the slot items: with 3 items, slots 0 to 2 pass and
            // slot 3 returns.
            if (slot >= slotCount.intValue()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            List<MediaSrcBean> mediaSrcList2 = SelectionState.mediaSrcList;
            Integer sourceCount = mediaSrcList2 != null ? mediaSrcList2.size() : null;
            // The tapped position must lie inside mediaSrcList; otherwise nothing is stored or
            // refreshed, and control falls through to the exit call at the end.
            if (sourceCount != null && position >= 0) {
                List<MediaSrcBean> mediaSrcList3 = SelectionState.mediaSrcList;
                Integer mediaCount = mediaSrcList3 != null ? mediaSrcList3.size() : null;
                Intrinsics.checkNotNull(mediaCount);
                if (position < mediaCount.intValue()) {
                    Iterator it = list.iterator();
                    // Every stored result whose id equals the pending slot's item id is removed,
                    // so the slot holds one result after the add below. For example, if slot 1 has
                    // item id 7 and the results hold ids 5 and 7, only 5 remains before 7 is added
                    // back with the new source.
                    while (it.hasNext()) {
                        int id = ((SelectResultBean) it.next()).getId();
                        SelectBean selectBean3 = SelectionState.selectBean;
                        boolean matchesSlotItem = false;
                        List<ItemBean> itemList3;
                        if (selectBean3 != null && (itemList3 = selectBean3.getData()) != null) {
                            Integer currentSlot = SelectionState.selectedPosition;
                            Intrinsics.checkNotNull(currentSlot);
                            // A null ItemBean matches no result, so nothing is removed for it.
                            ItemBean itemBean = itemList3.get(currentSlot.intValue());
                            if (itemBean != null && id == itemBean.getId()) {
                                matchesSlotItem = true;
                            }
                        }
                        if (matchesSlotItem) {
                            it.remove();
                        }
                    }
                    SelectBean selectBean4 = SelectionState.selectBean;
                    List<ItemBean> itemList4;
                    ItemBean selectedItem = (selectBean4 == null || (itemList4 = selectBean4.getData()) == null) ? null : itemList4.get(SelectionState.selectedPosition.intValue());
                    Integer slotItemId = selectedItem != null ? selectedItem.getId() : null;
                    // checkNotNull throws if the slot's ItemBean is null, because its id is needed
                    // to build the new result.
                    Intrinsics.checkNotNull(slotItemId);
                    int slotId = slotItemId;
                    List<MediaSrcBean> mediaSources = SelectionState.mediaSrcList;
                    MediaSrcBean mediaSrcBean = mediaSources != null ? mediaSources.get(position) : null;
                    Intrinsics.checkNotNull(mediaSrcBean);
                    // The result is keyed by the slot's item id, not by the grid position, and the
                    // tapped MediaSrcBean is stored with it.
                    list.add(new SelectResultBean(slotId, mediaSrcBean));
                    // Clearing the pending slot before the refresh means the next grid tap
                    // previews again until a strip slot is chosen.
                    SelectionState.selectedPosition = null;

                    // 刷新选择栏初始选择项目
                    Refreshable selectAdapter = SelectionState.selectAdapter;
                    if (selectAdapter != null) {
                        selectAdapter.refresh();
                    }

                    // 刷新展示项目
                    Refreshable showAdapter = SelectionState.showAdapter;
                    if (showAdapter != null) {
                        showAdapter.refresh();
                    }
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}

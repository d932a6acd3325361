/*
 * Handles a tap on one slot of the selection strip. If the slot already has a chosen item, it
 * opens the play screen with that item's source path. Otherwise it toggles which slot is pending
 * in SelectionState.selectedPosition and asks both registered Refreshable views to redraw. All
 * state lives in static fields of SelectionState, and MediaShowItemClickListener reads the pending
 * slot next to decide whether a grid tap fills it.
 */
package app.selector.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.selector.activity.MediaPlayActivity;
import com.ralsavex.module.selector.adapter.MediaSelectAdapter;

import app.selector.media.SelectionState;
import app.selector.ui.Refreshable;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class MediaSelectItemClickListener implements View.OnClickListener {
    public final int position;
    public final MediaSelectAdapter adapter;
    public MediaSelectItemClickListener(int position, MediaSelectAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // 获得当前选择的position
        int position = this.position;
        // 获得当前对象Adapter
        MediaSelectAdapter mediaSelectAdapter = this.adapter;
        // This enter call is paired with the exit call at the end of onClick, and both branches
        // reach that exit.
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(mediaSelectAdapter, "this$0");
        // A slot that already holds a chosen item is played, not toggled, so selectedPosition
        // stays as it was in that branch.
        if (SelectionState.isSelected(position)) {
            // 点击播放所选项目
            Intent intent = new Intent(mediaSelectAdapter.context, MediaPlayActivity.class);
            Pair<Bitmap, String> selectedPair = SelectionState.getSelectedBitmap(position);
            // getSelectedBitmap may return null, and then the extra is null and the play screen
            // starts with no path.
            intent.putExtra("srcPath", selectedPair != null ? selectedPair.getSecond() : null);
            mediaSelectAdapter.context.startActivity(intent);
        } else {
            // 若点击重复项，则取消选中项目，否则更新选中项目
            Integer selectedPosition = SelectionState.selectedPosition;
            // Tapping the pending slot again clears it (selectedPosition 2, tap 2 gives null), and
            // tapping any other slot makes that slot pending (2, tap 4 gives 4).
            if (selectedPosition != null && selectedPosition.intValue() == position) {
                SelectionState.selectedPosition = null;
            } else {
                SelectionState.selectedPosition = position;
            }
            // 刷新选择栏初始选择项目
            Refreshable selectAdapter = SelectionState.selectAdapter;
            // Both refreshes run after the change so the strip and the grid show the new pending
            // slot; an unregistered (null) view is skipped.
            if (selectAdapter != null) {
                selectAdapter.refresh();
            }
            // 刷新展示项目
            Refreshable showAdapter = SelectionState.showAdapter;
            if (showAdapter != null) {
                showAdapter.refresh();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}

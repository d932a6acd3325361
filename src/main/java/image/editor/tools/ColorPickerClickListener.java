/*
 * Click handler for one swatch of the color picker list. On a click it looks up the color at the
 * holder's adapter position in the adapter's colors list and hands it, as an int, to the adapter's
 * color-picked listener. The work sits between the click-enter and click-exit instrumentation
 * calls.
 */
package image.editor.tools;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.image.editor.ui.tools.ColorPickerAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final ColorPickerAdapter adapter;

    public final ColorPickerAdapter.ViewHolder holder;

    public ColorPickerClickListener(ColorPickerAdapter adapter, ColorPickerAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        ColorPickerAdapter this0 = adapter;
        RecyclerView.ViewHolder holder1 = holder;
        Intrinsics.checkNotNullParameter(this0, "this$0");
        Intrinsics.checkNotNullParameter(holder1, "this$1");
        ColorPickerAdapter.OnColorPickerClickListener listener = this0.onColorPickerClickListener;
        if (listener != null) {
            // getAdapterPosition returns NO_POSITION while the item is being removed or a layout
            // is pending. Such clicks are dropped instead of indexing colors with -1.
            int position = holder1.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Entries are read as Number, so boxed Integer colors work; for example, position
                // 2 in a list of three colors sends the third color.
                listener.onColorPicked(((Number) this0.colors.get(position)).intValue());
            }
            NBSActionInstrumentation.onClickEventExit();
        } else {
            // With no listener set, the click ends in Kotlin's uninitialized-property exception,
            // and the exit instrumentation call is skipped.
            Intrinsics.throwUninitializedPropertyAccessException("onColorPickerClickListener");
            throw null;
        }
    }
}

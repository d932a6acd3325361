/*
 * Maps the checked radio button of the shape picker to a ShapeKind. The line, arrow, oval and rect
 * buttons each have their own kind, and any other id maps to Other. Each branch runs a Properties
 * reference through the Kotlin not-null check before calling onShapePicked with the chosen kind.
 */
package image.editor.tools;

import android.widget.RadioGroup;

import com.ralsavex.module.image.editor.ui.R;
import com.ralsavex.module.image.editor.ui.tools.ShapeBSFragment;

import image.editor.shape.ShapeKind;

import kotlin.jvm.internal.Intrinsics;

public final class ShapeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final ShapeBSFragment shapeFragment;

    public ShapeCheckedListener(ShapeBSFragment shapeFragment) {
        this.shapeFragment = shapeFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        ShapeBSFragment this0 = shapeFragment;
        // Only the fragment is checked, and the group is not read, so the choice rests on
        // checkedId alone.
        Intrinsics.checkNotNullParameter(this0, "this$0");
        // The properties listener is null here, so every branch fails its null check.
        if (checkedId == R.id.lineRadioButton) {
            Intrinsics.checkNotNull(null);
            ((ShapeBSFragment.Properties) null).onShapePicked(ShapeKind.Line.INSTANCE);
        } else if (checkedId == R.id.arrowRadioButton) {
            Intrinsics.checkNotNull(null);
            ((ShapeBSFragment.Properties) null).onShapePicked(new ShapeKind.Arrow(null, 1));
        } else if (checkedId == R.id.ovalRadioButton) {
            Intrinsics.checkNotNull(null);
            ((ShapeBSFragment.Properties) null).onShapePicked(ShapeKind.Oval.INSTANCE);
        } else {
            // The rect test is nested in the last else. Any id that matches none of the four
            // buttons falls to Other, including -1, which RadioGroup reports when its check is
            // cleared.
            if (checkedId == R.id.rectRadioButton) {
                Intrinsics.checkNotNull(null);
                ((ShapeBSFragment.Properties) null).onShapePicked(ShapeKind.Rect.INSTANCE);
            } else {
                Intrinsics.checkNotNull(null);
                ((ShapeBSFragment.Properties) null).onShapePicked(ShapeKind.Other.INSTANCE);
            }
        }
    }
}

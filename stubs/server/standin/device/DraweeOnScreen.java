/*
 * Stand-in for the screen showing the app's windows, which Robolectric's windows never are: the
 * drawable of a Fresco view would never be told it is shown, and the view would fetch nothing.
 * Here a drawee's drawable counts as shown while its view is attached and shown, as it is in a
 * window on the screen, when the view is attached and whenever Android tells the drawable whether it
 * is visible. Robolectric puts it in place of DraweeHolder.onAttach and onVisibilityChange
 * (src/test/resources/robolectric.properties); the holder does the rest as Fresco has it.
 */
package standin.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.drawee.view.DraweeHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(DraweeHolder.class)
public class DraweeOnScreen {
    @RealObject
    private DraweeHolder<?> holder;

    @Implementation
    protected void onAttach() {
        reflector(HolderReflector.class, holder).onAttach();
        reflector(HolderReflector.class, holder).onVisibilityChange(onScreen());
    }

    @Implementation
    protected void onVisibilityChange(boolean isVisible) {
        reflector(HolderReflector.class, holder).onVisibilityChange(isVisible || onScreen());
    }

    private boolean onScreen() {
        Drawable drawable = holder.getTopLevelDrawable();
        Object view = drawable == null ? null : drawable.getCallback();
        return view instanceof View && ((View) view).isAttachedToWindow() && ((View) view).isShown();
    }

    @ForType(DraweeHolder.class)
    interface HolderReflector {
        @Direct
        void onAttach();

        @Direct
        void onVisibilityChange(boolean isVisible);
    }
}

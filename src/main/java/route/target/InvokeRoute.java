/*
 * Abstract route whose subclasses run their own code with a context and a route bus.
 */
package route.target;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralsavex.zzrouter.vo.RouteBus;

public abstract class InvokeRoute extends BaseRoute<InvokeRoute> {

    public abstract void invoke(@NonNull Context context, @NonNull RouteBus routeBus);

    /**
     * getRouteId reads the action field, not this method, so the id uses whatever value setAction
     * stored.
     */
    @Override
    public String getAction() {
        return "invoke";
    }

}

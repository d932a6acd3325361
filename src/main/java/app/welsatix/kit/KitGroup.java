/*
 * Group kit whose children are copied from KitRegistry.kitsByGroup, looked up by this group, on
 * the first getChildren call. They are then cached in its own list, so the registry must be filled
 * before that first call and later registry changes are not seen.
 */
package app.welsatix.kit;

import android.content.Context;

import androidx.annotation.NonNull;

import app.welsatix.registry.KitRegistry;

import java.util.ArrayList;
import java.util.List;

public class KitGroup extends BaseKit {

    // 首次调用 getChildren 时再加载
    private final List<BaseKit> children = new ArrayList<>();
    public boolean childrenLoaded = false;

    public boolean pinned = false;


    @NonNull
    public List<BaseKit> getChildren() {
        if (!childrenLoaded) {
            children.addAll(KitRegistry.kitsByGroup.get(this));
            childrenLoaded = true;
        }
        return children;
    }

    @Override
    public void onAttach(Context context) {

    }
}

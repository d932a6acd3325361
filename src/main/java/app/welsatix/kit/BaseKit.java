/*
 * Kits form a tree through their parent links, and a kit's path and depth come from walking that
 * chain upward. Subclasses override getIconRes and the empty hooks to supply their icon and
 * behavior.
 */
package app.welsatix.kit;

import android.app.Application;
import android.content.Context;

import androidx.annotation.DrawableRes;

import com.ralsavex.zzkit.core.R;
import com.ralsavex.zzkit.core.annotation.WelsaTix;
import com.ralsavex.zzkit.core.kit.KitType;
import com.ralsavex.zzkit.core.ui.WelsaTixAdapter;

import app.debug.kit.ui.OpenUiKitAction;

import java.lang.ref.WeakReference;

/**
 * Base of every debug kit entry. Its fields are filled from the WelsaTix annotation on the
 * concrete class.
 */
public abstract class BaseKit {

    public int iconRes; // 入口图标

    public String name; // 名字

    public KitType type; // 入口方式

    public Class<? extends KitGroup> group;

    public int sortNum; // 排序

    public KitGroup parent; // 父级 group

    public boolean isDefaultEnabled() {
        return false;
    }

    public BaseKit() {
        // getAnnotation reads the runtime subclass; with no annotation every field keeps its
        // default of 0 or null.
        WelsaTix kit = this.getClass().getAnnotation(WelsaTix.class);
        if (kit != null) {
            // getIconRes is a virtual call from the constructor, so an override runs before the
            // subclass's own fields are initialized and must not rely on them.
            iconRes = getIconRes();
            name = kit.name();
            sortNum = kit.sortNum();
            type = kit.type();
            group = (Class<? extends KitGroup>) kit.group();
        }
    }

    /**
     * @return 获取路径 可以通过地址中有没有  "->" 判断是否是二级页面
     */
    public String getPath() {
        // Each ancestor's name is prepended, so the result runs top-down and leaves out both this
        // kit and the root: with this→A→B→root it yields "B->A", and a kit directly under the root
        // gives "".
        StringBuilder sb = new StringBuilder();
        BaseKit current = this.parent;
        while (current != null) {
            // 若找到 RootGroup，则停止遍历
            if (current instanceof RootKitGroup) {
                break;
            }
            if (sb.length() > 0) {
                sb.insert(0, "->");
            }
            sb.insert(0, current.name);
            current = current.parent;
        }
        return sb.toString();
    }

    /**
     * Counts the ancestors above the direct parent: a null or parentless parent gives 0, and
     * parent→grandparent→null gives 1. A root group is counted like any other.
     */
    public int getDepth() {
        int depth = 0;
        BaseKit current = this.parent;
        while (current != null) {
            current = current.parent;
            if (current != null) {
                depth++;
            } else {
                break;
            }
        }
        return depth;
    }

    /**
     * 绑定 adapter
     */
    public void bindAdapter(WelsaTixAdapter adapter, int pos) {
        new WeakReference<>(adapter);
    }

    /**
     * 获取 summary
     */
    public String getSummary() {
        return "";
    }

    @DrawableRes
    public int getIconRes() {
        return R.drawable.qa_debug_kit_default;
    }

    public boolean isPluginKit() {
        return this instanceof OpenUiKitAction;
    }

    public void onAppInit(Application application) {
    }

    public void onStateChanged(Context context, boolean isOn){
    }

    public abstract void onAttach(Context context);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "iconRes=" + iconRes +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", group=" + group +
                ", sortNum=" + sortNum +
                '}';
    }

}

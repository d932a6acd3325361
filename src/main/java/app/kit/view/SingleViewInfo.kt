/*
 * Immutable description of a view shown as a global single instance: its AbsZZKitView class, tag,
 * launch mode and optional arguments. Value equality lets it be compared or kept in hashed
 * collections.
 */
package app.kit.view

import android.os.Bundle

import com.ralsavex.zzkit.entry.kitview.AbsZZKitView
import com.ralsavex.zzkit.entry.viewmanager.ZZKitViewLaunchMode

/**
 * 描述为全局单例的 View 的信息
 */
internal class SingleViewInfo(
    val viewClass: Class<out AbsZZKitView>,
    val tag: String,
    val launchMode: ZZKitViewLaunchMode,
    val bundle: Bundle?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleViewInfo) return false

        if (viewClass != other.viewClass) return false
        if (tag != other.tag) return false
        if (launchMode != other.launchMode) return false
        // Bundle does not override equals, so this matches only the same Bundle instance or two
        // nulls, even when the contents are equal.
        if (bundle != other.bundle) return false

        return true
    }

    override fun hashCode(): Int {
        var result = viewClass.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + launchMode.hashCode()
        // Hashes the same four fields as equals, so equal infos hash alike. A null bundle adds 0.
        result = 31 * result + (bundle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val sb = StringBuilder("GlobalSingleZZKitViewInfo(absZZKitViewClass=")
        sb.append(viewClass)
        sb.append(", tag=")
        sb.append(tag)
        sb.append(", mode=")
        sb.append(launchMode)
        sb.append(", bundle=")
        sb.append(bundle)
        sb.append(')')
        return sb.toString()
    }
}

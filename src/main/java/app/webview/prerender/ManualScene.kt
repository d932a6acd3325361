/*
 * Prerender scene created by the caller, passing null as the Scene name. Equality compares name
 * only.
 */
package app.webview.prerender

/**
 * 主动创建的预渲染场景
 */
class ManualScene protected constructor() : Scene(null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ManualScene) return false

        if (this.name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name!!.hashCode()
    }

    override fun toString(): String {
        return "ManualScene(name=$name)"
    }
}

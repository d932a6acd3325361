/*
 * Holds the lifecycle record for one Activity class: whether it has ever stopped, its last status
 * and its class name. ActivityLifecycleTracker creates this record, updates it in place and
 * removes it. Equality and hashing cover all three nullable fields.
 */
package app.kit.view

import com.ralsavex.zzkit.entry.viewmanager.ZZKitLifeCycleStatus

/**
 * 本地维护的 Activity 的生命周期状态
 */
internal class ActivityStatusInfo {
    /**
     * 是否执行过 onStop
     */
    var isInvokeStopMethod: Boolean? = null

    /**
     * Activity 生命周期状态，只会是 [ZZKitLifeCycleStatus.CREATED]、[ZZKitLifeCycleStatus.RESUME]、[ZZKitLifeCycleStatus.STOPPED]
     */
    var lifeCycleStatus: ZZKitLifeCycleStatus? = null

    /**
     * Activity 的 className
     */
    var activityName: String? = null

    /**
     * The no-arg form gives the same flag and status defaults that the tracker passes explicitly,
     * but it leaves the name empty.
     */
    constructor() {
        this.isInvokeStopMethod = false
        this.lifeCycleStatus = ZZKitLifeCycleStatus.CREATED
        this.activityName = ""
    }

    constructor(
        isInvokeStopMethod: Boolean?,
        lifeCycleStatus: ZZKitLifeCycleStatus?,
        activityName: String?
    ) {
        this.isInvokeStopMethod = isInvokeStopMethod
        this.lifeCycleStatus = lifeCycleStatus
        this.activityName = activityName
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivityStatusInfo) return false

        if (isInvokeStopMethod != other.isInvokeStopMethod) return false
        if (lifeCycleStatus != other.lifeCycleStatus) return false
        if (activityName != other.activityName) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0. For example, if all three fields are null the result is
        // 31*(31*0+0)+0 = 0.
        var result = isInvokeStopMethod?.hashCode() ?: 0
        result = 31 * result + (lifeCycleStatus?.hashCode() ?: 0)
        result = 31 * result + (activityName?.hashCode() ?: 0)
        return result
    }

    /**
     * The printed label is ActivityLifecycleStatusInfo, not the class name, so log searches must
     * use that label.
     */
    override fun toString(): String {
        val sb = StringBuilder("ActivityLifecycleStatusInfo(isInvokeStopMethod=")
        sb.append(isInvokeStopMethod)
        sb.append(", lifeCycleStatus=")
        sb.append(lifeCycleStatus)
        sb.append(", activityName=")
        sb.append(activityName)
        sb.append(')')
        return sb.toString()
    }
}

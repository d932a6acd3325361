package com.ralsavex.architectrue.adapter

/**
 * Passed to StateModelDiffer to choose how each new state is applied.
 */
enum class StateChangePolicy {

    /**
     * 立即更新
     */
    IMMEDIATELY,

    /**
     * Failed/Content 状态更新
     * Loading 状态延迟更新
     */
    DELAY_LOADING,

    CHANGE_ALL_NOT_DIFF,

    SYNC_DIFF
}

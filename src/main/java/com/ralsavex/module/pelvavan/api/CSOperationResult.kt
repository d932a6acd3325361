/*
 * Mutable result of a check call, which defaults to failed with a failure message.
 */
package com.ralsavex.module.pelvavan.api

data class CSOperationResult( var success: Boolean = false, var message: String = "操作失败")

/*
 * Service contract for starting or restarting a check. Each call takes a Context and nullable
 * CSParams and returns its outcome as a CSOperationResult.
 */
package com.ralsavex.module.pelvavan.api

import android.content.Context
import app.caller.api.IServiceCaller

interface MAPIPelvaVanService : IServiceCaller {


    /**
     *  重新开始质检
     *
     * @param context
     * @param params 参数
     * @return  CSOperationResult 操作结果
     */
    fun reStartCheck(context: Context, params: CSParams?): CSOperationResult


    /**
     *  质检
     *
     * @param context
     * @param params 参数
     * @return  CSOperationResult 操作结果
     */
    fun startCheck(context: Context, params: CSParams?): CSOperationResult


}

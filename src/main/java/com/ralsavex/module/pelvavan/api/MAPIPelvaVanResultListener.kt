/*
 * Check result callback where onResult carries a CSCheckResultData and onComplete carries nothing.
 */
package com.ralsavex.module.pelvavan.api

import app.caller.api.IListenerCaller

interface MAPIPelvaVanResultListener : IListenerCaller {
    fun onComplete()
    fun onResult(result: CSCheckResultData)
}

/*
 * Wraps the qcCode that MAPIPelvaVanResultListener.onResult receives.
 */
package com.ralsavex.module.pelvavan.api

class CSCheckResultData(val qcCode: String)

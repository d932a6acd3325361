package com.ralsavex.module.qtoken

import android.content.Context

/**
 * Stand-in for the MSA (mobile security alliance) OAID SDK and its helper, which no registry
 * serves: the OAID comes from a device vendor's identifier service, and this host has none, so no
 * token is ever returned. Only the member the device-info ability calls.
 */
object MsaSdkHelper {
    class MsaToken(val oaid: String?)

    fun requestTokenSync(context: Context): MsaToken? = null
}

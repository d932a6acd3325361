/*
 * Handles intents sent to the service. When the extras carry action code 292, it reads the log
 * fields and a client id, finds that client in LegoClient.clients under LegoClient.lock, and
 * passes the fields to its writeLog.
 */
package com.ralsavex.module.lego.logic.core

import android.content.Intent
import android.os.Bundle

class LegoService :
BaseService("LegoService") {
    private val simpleName = LegoService::class.java.simpleName
    override fun handleIntent(intent: Intent) {
        try {
            val bundle = intent.extras ?: return
            if (bundle.getInt("action_name", -1) == 292) {
                val clientId = bundle.getString("lego_client_unique_id")
                val pageType = bundle.getString("actionlog_pagetype")
                val actionType = bundle.getString("actionlog_actiontype")
                val cateId = bundle.getString("lego_cateid")
                val dataPool = bundle.getSerializable("actionlog_datapool") as? HashMap<String, String>
                // A null or empty id skips the lookup, and an unknown id gives null, so in both
                // cases nothing is written.
                val client = if (clientId == null || clientId.isEmpty()) null else synchronized(LegoClient.lock) { LegoClient.clients[clientId] }
                client?.writeLog(pageType, actionType, cateId, dataPool)
            }
        } catch (throwable: Throwable) {
        }
    }
}

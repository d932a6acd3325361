/*
 * Network categories that NetStateReceiver assigns and passes to its listeners.
 */
package com.ralsavex.module.filetransfer.netmonitor;

public enum NetUtils$NetType {
    WIFI, CMNET, CMWAP, NONE
}

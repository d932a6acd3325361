/*
 * Lists network connection states. Each constant overrides toString to return its numeric code
 * from the table above.
 */
package com.ralsavex.module.webview.common.util

/**
 * 网络状态，toString() 返回对应的值
 *  1: WIFI
 *  2: 2G
 *  3: 3G
 *  4: 4G
 *  5: 5G
 *  0: 未知
 * -1: 无网络
 */
enum class NetState {
    /**
     * Only toString changes. name() still gives the constant name, and ordinal differs from the
     * code: NET_NO has ordinal 0 but code "-1".
     */
    NET_NO {
        override fun toString() = "-1"
    },
    NET_UNKNOWN {
        override fun toString() = "0"
    },
    NET_WIFI {
        override fun toString() = "1"
    },
    NET_2G {
        override fun toString() = "2"
    },
    NET_3G {
        override fun toString() = "3"
    },
    NET_4G {
        override fun toString() = "4"
    },
    NET_5G {
        override fun toString() = "5"
    },
}

/*
 * Deprecated set of network-state constants, ranging from no network and unknown through Wi-Fi to
 * 2G to 5G cellular.
 */
package com.ralsavex.util.interf;

/**
 * 网络状态
 */
@Deprecated
public enum NetState {
    /**
     * Each constant overrides toString to give a numeric code: -1 for no network, 0 unknown, 1
     * Wi-Fi, then 2 to 5 for NET_2G to NET_5G, while name() still returns the constant name.
     */
    NET_NO {
        @Override
        public String toString() {
            return "-1";
        }
    }, //网络不可用
    NET_UNKNOWN {
        @Override
        public String toString() {
            return "0";
        }
    }, //未知
    NET_WIFI {
        @Override
        public String toString() {
            return "1";
        }
    },
    NET_2G {
        @Override
        public String toString() {
            return "2";
        }
    },
    NET_3G {
        @Override
        public String toString() {
            return "3";
        }
    },
    NET_4G {
        @Override
        public String toString() {
            return "4";
        }
    },
    NET_5G {
        @Override
        public String toString() {
            return "5";
        }
    }
}

/*
 * Lists network states, each overriding toString to give a code string: -1 for none, 0 for
 * unknown, 1 for wifi, and 2 to 4 for 2G to 4G. name() and valueOf still use the constant names,
 * so code that needs the code string must call toString.
 */
package com.ralsavex.im.module;

public enum NetworkUtil$NetState {
    /**
     * 无网络
     */
    NET_NO {
        @Override
        public String toString() {
            return "-1";
        }
    },
    /**
     * wifi
     */
    NET_WIFI {
        @Override
        public String toString() {
            return "1";
        }
    },
    /**
     * 2g
     */
    NET_2G {
        @Override
        public String toString() {
            return "2";
        }
    },
    /**
     * 3g
     */
    NET_3G {
        @Override
        public String toString() {
            return "3";
        }
    },
    /**
     * 4g
     */
    NET_4G {
        @Override
        public String toString() {
            return "4";
        }
    },
    /**
     * 未知
     */
    NET_UNKNOWN {
        @Override
        public String toString() {
            return "0";
        }
    }
}

/*
 * String codes that mark an order as appointment or non-appointment and as coming from a supercall
 * or a store.
 */
package com.ralsavex.module.pelvavan.api.annotations;

public class Constants {

    public static final String ORDER_TYPE_APPOINTMENT = "1"; //预约单
    public static final String ORDER_TYPE_NON_APPOINTMENT = "2"; //非预约单

    public static final String ORDER_SOURCE_SUPERCALL = "1"; //超呼单
    public static final String ORDER_SOURCE_STORE = "2";  //门店单
    public static final String TYPE_1 = "1";

    public static final String TYPE_2 = "2";
}

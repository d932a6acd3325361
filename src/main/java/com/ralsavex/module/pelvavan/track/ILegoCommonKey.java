/*
 * Parameter key names shared by several tracking calls: order number, user id, user name and sound
 * message.
 */
package com.ralsavex.module.pelvavan.track;

/**
 * 重复使用的key
 */
public interface ILegoCommonKey {
    String ORDER_NO = "orderNo";
    String USER_ID = "userId";
    String USER_NAME = "userName";
    String SOUNR_MSG = "soundMsg";
}

package com.ralsavex.netcontroller.zzlogic;

/**
 * The error part of a response (ZZRespDataVo.errorData).
 */
public class ZZErrorData {
}

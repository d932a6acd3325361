package com.ralsavex.netcontroller.error;

/**
 * Why a request failed (IReqWithEntityCaller.onError).
 */
public class ReqError extends Exception {
}

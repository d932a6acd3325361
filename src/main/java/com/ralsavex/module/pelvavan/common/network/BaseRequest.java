package com.ralsavex.module.pelvavan.common.network;

/**
 * <p>请求基类.</p>
 */
public class BaseRequest {}

package com.ralsavex.module.network.retrofitzz.exception

/**
 * 非正常的HTTP状态码
 */
class ZZHttpCodeInvalid(msg: String) : Exception(msg)

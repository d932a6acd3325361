package com.ralsavex.netcontroller.interfaces;

import androidx.annotation.Nullable;

import com.ralsavex.netcontroller.error.ReqError;

import app.network.placeholder.NetworkPlaceholder;
import app.network.cancel.BaseCancellableTask;

/**
 * 网络请求回调接口。
 * T请求结果的泛型
 */
public interface IReqWithEntityCaller<T> {

	/**
	 * 请求成功回调
	 *
	 * @param iResponseData 请求结果实体
	 * @param reqTask       一次请求
	 */
	void onSuccess(@Nullable T iResponseData, BaseCancellableTask reqTask);

	/**
	 * 请求失败回调
	 *
	 * @param error   错误Code和错误信息
	 * @param reqTask 一次请求
	 */
	void onFail(NetworkPlaceholder error, BaseCancellableTask reqTask);

	/**
	 * 请求错误回调
	 *
	 * @param e       错误原因
	 * @param reqTask 一次请求
	 */
	void onError(ReqError e, BaseCancellableTask reqTask);

}

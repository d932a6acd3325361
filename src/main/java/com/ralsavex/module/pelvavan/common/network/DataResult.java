/*
 * Pairs a response entity with its RespStatus; on failure the repository leaves the entity null,
 * so check the status first.
 */
package com.ralsavex.module.pelvavan.common.network;

public class DataResult<T> {

    private T mEntity;
    private RespStatus mRespStatus;

    public DataResult(T entity, RespStatus respStatus) {
        mEntity = entity;
        mRespStatus = respStatus;
    }

    public RespStatus getResponseStatus() {
        return mRespStatus;
    }

    public T getResult() {
        return mEntity;
    }
}

/*
 * Callback through which the repository hands back each DataResult.
 */
package com.ralsavex.module.pelvavan.common.network;

public interface Result<T> {

    void onResult(DataResult<T> dataResult);
}

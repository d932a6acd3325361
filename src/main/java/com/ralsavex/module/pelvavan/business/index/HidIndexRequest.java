/*
 * Holds two LiveData holders that DataRepository fills asynchronously. Callers observe a holder,
 * then call the matching fetch method. Each response arrives as a DataResult that carries either
 * the payload or a failure status.
 */
package com.ralsavex.module.pelvavan.business.index;

import androidx.lifecycle.MutableLiveData;

import com.ralsavex.module.pelvavan.common.network.BaseRequest;
import com.ralsavex.module.pelvavan.common.network.DataRepository;
import com.ralsavex.module.pelvavan.common.network.DataResult;

import java.util.List;

public class HidIndexRequest extends BaseRequest {

    private final MutableLiveData<DataResult<List<HidCheckIndexItemResp>>> checkIndexData = new MutableLiveData<>();
    private final MutableLiveData<DataResult<String>> onelineTokenLiveData = new MutableLiveData<>();

    /**
     * 订单需要检测的检测项数据
     * @return MutableLiveData<DataResult < List<HidCheckIndexItemResp>>>
     */
    public MutableLiveData<DataResult<List<HidCheckIndexItemResp>>> getCheckIndexData() {
        return checkIndexData;
    }

    /**
     * 根据订单号，请求检测项数据
     * @param majorHiddenOrderNo 订单号
     */
    public void getIndexInfo(String majorHiddenOrderNo) {
        // postValue works from any thread, so the thread the repository callback runs on does not
        // matter. On failure the posted DataResult holds a null list, so observers must check its
        // status before reading it.
        DataRepository.getInstance().getHidCheckIndexInfo(majorHiddenOrderNo, checkIndexData::postValue);
    }


    public void getOnelineToken(){
        // The token result is posted to onelineTokenLiveData, which getOnelineTokenLiveData
        // exposes; a failed call posts a null token with a failed status.
        DataRepository.getInstance().getOnelineToken(onelineTokenLiveData::postValue);
    }

    public MutableLiveData<DataResult<String>> getOnelineTokenLiveData() {
        return onelineTokenLiveData;
    }
}

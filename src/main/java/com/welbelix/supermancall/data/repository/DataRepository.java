/*
 * Fetches the counties under a parent id with a GET request, after first writing a trace log
 * entry. The outcome goes to the caller as a Wrapper that holds either the list or the failure
 * code and message.
 */
package com.welbelix.supermancall.data.repository;

import com.welbelix.supermancall.features.updateaddress.County;
import com.welbelix.zlj_network.callback.HttpCallback;
import com.ralsavex.module.lego.logic.core.LegoClient;

import app.common.model.Params;
import app.common.model.Wrapper;
import app.util3.AppUtils;
import app.common.HttpRequest;
import app.lego.client.LegoInitializer;

import java.util.HashMap;
import java.util.List;

public class DataRepository {

    /**
     * Single shared instance, created eagerly when the class loads.
     */
    public static final DataRepository instance = new DataRepository();

    public void getCitiesByParentId(String parentId, final Wrapper.Callback2<List<County>> callback) {
        // 埋点: 记录获取城市列表的网络请求
        HashMap<String, String> params = new HashMap<>();
        // Any Throwable from trace logging is caught and printed, so a logging failure never stops
        // the request below.
        try {
            params.put("data", "");
            params.put("description", "网络请求: 获取城市列表");
            LegoClient client = LegoInitializer.instance.client;
            // The Lego client can be null; in that case no log is written.
            if (client != null) {
                client.writeLog("LegacyLegoTrace", "net_getCityOrAreaList", null, params);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        HashMap<String, String> paramsWithTrace = new HashMap<>();
        // String.valueOf turns a null parentId into the text "null".
        paramsWithTrace.put("parentId", String.valueOf(parentId));
        HttpRequest.Builder builder = AppUtils.createGetRequest();
        builder.putUrlName("jqma");
        builder.url = "/zzopen/recycle_superman/getZZCitiesByParentId";
        builder.addHeaders(paramsWithTrace);
        builder.build().execute(
                new HttpCallback<List<County>>() {

                    // On failure the Wrapper has null data and Params holding the code, the
                    // message and false.
                    @Override
                    public void onFailed(String code, String message) {
                        Params params = new Params(code, message, false);
                        callback.onResult(new Wrapper<>(null, params));
                    }

                    @Override
                    public void onSuccess(List<County> data) {
                        Params params = new Params(true);
                        callback.onResult(new Wrapper<>(data, params));
                    }
                }
        );
    }
}

/*
 * Call type returned by service methods, offering async delivery through a callback, cancelling,
 * and a blocking execute that yields the raw wrapped response.
 */
package app.network.call;

import com.ralsavex.module.network.retrofitzz.ZZCallback;
import com.ralsavex.module.network.retrofitzz.ZZRespData;

import java.io.IOException;

import retrofit2.Response;

/**
 * 自定义Call接口
 * @param <T> 返回数据的具体类型
 */
public interface RespCall<T> {

    /**
     * 异步请求
     */
    void enqueue(ZZCallback<T> callback);

    /**
     * 取消请求
     */
    void cancel();

    public abstract Response<ZZRespData<T>> execute() throws IOException;

}

/*
 * Retrofit call adapter that wraps each raw Call in a RespCallImpl and tells Retrofit to decode
 * bodies as ZZRespData parameterized by the declared element type.
 */
package app.network.call;

import com.ralsavex.module.network.retrofitzz.ZZRespData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * 通用响应结构的call适配器
 * 将返回值适配为RespCall
 */
public class RespCallAdapter<R, T>  implements CallAdapter {

  public final Type responseType;

  public RespCallAdapter(Type responseType) {
    this.responseType = responseType;
  }

  @Override
  public Object adapt(Call call) {
    // Each call gets a new wrapper, so callback and timing state is not shared between requests.
    return new RespCallImpl<>(call);
  }

  /**
   * 返回原始response中body的类型，即retrofit2中convert converts后的类型
   */
  @Override
  public Type responseType() {
    //这里要用ZZRespData<responseType>
    return new ParameterizedType() {
      @Override
      public Type[] getActualTypeArguments() {
        return new Type[] {responseType};
      }

      @Override
      public Type getOwnerType() {
        return null;
      }

      @Override
      public Type getRawType() {
        // Together with getActualTypeArguments this describes ZZRespData<responseType>; for
        // example, RespCall<User> decodes as ZZRespData<User>.
        return ZZRespData.class;
      }
    };
  }
}

package h.b0.c.b.i.network

import app.network.interceptor.HeaderInterceptor
import com.ralsavex.module.network.okhttpwrapper.init.IInitNetwork
import okhttp3.OkHttpClient

/**
 * 网络初始化 - 配置 OkHttp 拦截器
 */
class NetworkInitializer : IInitNetwork {

    /**
     * 初始化 OkHttpClient 构建器
     *
     * @param builder OkHttpClient 构建器，用于添加拦截器
     */
    override fun init(builder: OkHttpClient.Builder) {
        // 添加自定义的请求拦截器
        builder.addInterceptor(NetworkInterceptor())
    }

    /**
     * 请求拦截器 - 继承自 HeaderInterceptor
     */
    class NetworkInterceptor : HeaderInterceptor()
}

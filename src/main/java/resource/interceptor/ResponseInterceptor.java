package resource.interceptor;

/**
 * Description : 离线包： 解压合并离线包、 拦截响应
 */
public interface ResponseInterceptor {
}

package h.d0.j.b.b.contact;

/**
 * 同步类管理器的基类
 */
public abstract class BaseResponseHandler {
}

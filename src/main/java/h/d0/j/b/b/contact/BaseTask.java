package h.d0.j.b.b.contact;

/**
 * 发消息管理类的基类
 */
public abstract class BaseTask {
}

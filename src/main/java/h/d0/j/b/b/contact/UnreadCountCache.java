package h.d0.j.b.b.contact;

/**
 * 各联系人的未读数
 */
public abstract class UnreadCountCache {
    public abstract int getUnreadCount(Long uid);

    public abstract void updateUnreadCount(long uid, int count);
}

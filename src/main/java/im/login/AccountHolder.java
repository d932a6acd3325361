package im.login;

/**
 * 当前 IM 账号：uid 与登录状态
 */
public class AccountHolder {
    public static volatile AccountHolder instance;

    public volatile long uid;
    // logged in to the IM server
    public volatile boolean loggedIn;
    public volatile boolean loggingIn;
    // skip the offline sync after login
    public boolean skipSync;

    public static AccountHolder getInstance() {
        if (instance == null) {
            synchronized (AccountHolder.class) {
                if (instance == null) {
                    instance = new AccountHolder();
                }
            }
        }
        return instance;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}

package im.support;

public class InstanceHolder {
    public static InstanceHolder instance;
    public static InstanceHolder getInstance() {
        if (instance == null) {
            synchronized (InstanceHolder.class) {
                if (instance == null) {
                    instance = new InstanceHolder();
                }
            }
        }

        return instance;
    }
}

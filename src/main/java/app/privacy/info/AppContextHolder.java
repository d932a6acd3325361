/*
 * Interface with a single query that reports whether the holder is unsubscribed.
 */
package app.privacy.info;

public interface AppContextHolder {
    boolean isUnsubscribed();
}

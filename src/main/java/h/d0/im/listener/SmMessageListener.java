package h.d0.im.listener;

import androidx.annotation.NonNull;

import com.ralsavex.im.sdk.db.bean.SmMessageVo;

/**
 * the message listener
 */
public interface SmMessageListener extends ImListener {

    /**
     * called when receive read receipt
     *
     * @param motherUid mother uid
     * @param sonUid    son uid
     * @param readTime  read time
     */
    void onSmMessageRead(long motherUid, long sonUid, long readTime);

    /**
     * called when message vo updated
     */
    void onSmMessageUpdated(long motherUid, long sonUid, long clientId, @NonNull SmMessageVo smMessageVo);

    /**
     * called when receive a new message
     *
     * @param smMessageVo the message vo
     */
    void onSmMessageReceived(@NonNull SmMessageVo smMessageVo);
}

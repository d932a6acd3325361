package h.d0.im.listener;

import com.ralsavex.im.sdk.db.bean.SystemMessageVo;

/**
 * the system message listener
 */
public interface SystemMessageListener extends ImListener {

    /**
     * called when received system message and have saved it to db
     *
     * @param messageVo the system message vo saved
     */
    void onSystemMessageReceived(SystemMessageVo messageVo);

    /**
     * called when system message updated
     *
     * @param messageVo the system message vo
     */
    void onSystemMessageUpdated(SystemMessageVo messageVo);
}

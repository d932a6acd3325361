package app.im.response;

import com.ralsavex.im.module.data.pb.zzsm.CSMBackwardMsgNotify;
import com.squareup.wire.ProtoAdapter;

/**
 * 推送：客服消息撤回
 */
public class SmBackwardMsgNotify extends GenericResponse<CSMBackwardMsgNotify> {
    @Override
    public ProtoAdapter<CSMBackwardMsgNotify> adapter() {
        return CSMBackwardMsgNotify.ADAPTER;
    }
}

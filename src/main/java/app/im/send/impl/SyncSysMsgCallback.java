/*
 * Processes a batch of synced system messages from the server. Each CZZCloudMsgInfo becomes a
 * SystemMessageVo, is parsed by SystemMessageParser and, unless its tid is blank or "zz001", is
 * announced as removed through a task posted to the main thread. Every non-null response is
 * reported as a count event, and onResult returns true.
 */
package app.im.send.impl;

import com.ralsavex.im.module.data.pb.CZZCloudMsgInfo;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;

import app.util3.AppUtils;
import im.service.registry.ImCallback;
import app.im.response.BaseResponse2;
import app.im.response.PassSysMsgResponse;
import im.common.ImHelper;
import im.message.notify.ConversationNotifyDispatcher;
import im.message.notify.NotifySystemMessageRemovedTask;
import im.message.parse.SystemMessageParser;
import im.support.ThreadDispatcher;

import java.util.List;

public class SyncSysMsgCallback implements ImCallback {
    public SyncSysMsgCallback(SyncSysMsgManager manager) {
    }

    @Override
    public void onError(IException e) {
    }

    @Override
    public boolean onResult(BaseResponse2 response) {
        final PassSysMsgResponse res = (PassSysMsgResponse) response;
        if (res != null) {
            // A missing response body is handled the same as an empty list and reported with count
            // 0.
            List<CZZCloudMsgInfo> sysMsgInfos = res.response == null ? null : res.response.msg_data;
            // check
            if (sysMsgInfos == null || sysMsgInfos.isEmpty()) {
                AppUtils.reportLegoEvent("zzim", "syncPassSysMsg","count", "0");

                return true;
            }

            // 同步
            AppUtils.reportLegoEvent("zzim", "syncPassSysMsg","count", "" + sysMsgInfos.size());

            for (CZZCloudMsgInfo sysMsgInfo : sysMsgInfos) {
                SystemMessageVo systemMessageVo = new SystemMessageVo();
                systemMessageVo.setMsgId(sysMsgInfo.msg_id);
                systemMessageVo.setGroupId(sysMsgInfo.from_uid);
                systemMessageVo.setTime(sysMsgInfo.timestamp);
                // Read status starts at 0 while parsing and is set to 1 afterwards, so the objects
                // passed on are marked read.
                systemMessageVo.setReadStatus(0);// 未读
                systemMessageVo.setOriginalContent(sysMsgInfo.msg_content);
                // 解析服务器下发的系统消息
                new SystemMessageParser(systemMessageVo).parse();
                systemMessageVo.setReadStatus(1);// 已读

                // isBlank is checked first, so a null tid never reaches equals.
                if (ImHelper.isBlank(systemMessageVo.getTid()) || systemMessageVo.getTid().equals("zz001")) {
                    continue;
                }
                // 通知会话删除
                ThreadDispatcher.getInstance().postToMainThread(new NotifySystemMessageRemovedTask(ConversationNotifyDispatcher.getInstance(), systemMessageVo));
            }
        }
        return true;
    }
}

package app.socket.message;

import app.im.conversation.ConversationCloudMsgCodec;
import app.im.conversation.ConversationListCodec;
import app.im.conversation.ConversationMsgReadedNotifyCodec;
import app.im.conversation.ConversationMsgReadedTimeCodec;
import app.im.conversation.ConversationReadedTimeCodec;
import app.im.conversation.ConversationResetUnreadCountCodec;
import app.im.conversation.ConversationSendMsgNotifyCodec;
import app.im.conversation.ConversationSendMsgRespCodec;
import app.im.conversation.ConversationUnreadCountCodec;
import app.im.notify2.HangUpNotifyResp;
import app.im.notify2.UniversalMessageNotifyResp;
import app.im.response.ContactUnreadCountInfo;
import app.im.response.KickoutUserNotify;
import app.im.response.MsgBackwardNotify;
import app.im.response.MsgReadedNotify;
import app.im.response.RoomNotifyResponse;
import app.im.response.SendMsgNotify;
import app.im.response.SmBackwardMsgNotify;
import app.im.response.SystemMessageNotifyResponse;
import app.im.response.UnreadMsgCountResponse;
import app.im.response.UserKeepAliveResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * IM 命令表：每条请求与推送的 cmd/subCmd，以及推送解码用的响应类型。
 * 服务端回复请求时带回请求的 seq，推送按 cmd/subCmd 找到命令，再按命令的 seq 找到监听。
 */
public class CmdTable {
    // must stay above the commands: each SocketCommand registers itself here when created
    public static final Map<String, SocketCommand> commands = new HashMap<>();

    // packet type written into the header per command; commands not listed get type 2
    public static final Map<SocketCommand, Integer> commandTypeMap = new HashMap<>();

    public static final SocketCommand USER_LOGIN = new SocketCommand("user", "login");
    public static final SocketCommand USER_LOGOUT = new SocketCommand("user", "logout");
    public static final SocketCommand USER_KEEP_ALIVE = new SocketCommand("user", "keepalive");
    public static final SocketCommand KICKOUT = new SocketCommand("user", "kickout");

    public static final SocketCommand SEND_MSG = new SocketCommand("msg", "send");
    public static final SocketCommand CHAT_MESSAGE = new SocketCommand("msg", "notify");
    public static final SocketCommand ACK_MSG = new SocketCommand("msg", "ack");
    public static final SocketCommand CLOUD_MSG = new SocketCommand("msg", "cloud");
    public static final SocketCommand PRELOAD_MSG = new SocketCommand("msg", "preload");
    public static final SocketCommand MSG_READED = new SocketCommand("msg", "readed");
    public static final SocketCommand GET_READED_MSG = new SocketCommand("msg", "get_readed");
    public static final SocketCommand READ = new SocketCommand("msg", "readed_notify");
    public static final SocketCommand BACKWARD = new SocketCommand("msg", "backward");
    public static final SocketCommand SM_BACKWARD = new SocketCommand("msg", "sm_backward");
    public static final SocketCommand GET_PASS_SYS_MSG = new SocketCommand("msg", "pass_sys_msg");
    public static final SocketCommand SYSTEM_MESSAGE = new SocketCommand("msg", "sys_notify");
    public static final SocketCommand RESET_UNREAD_COUNT = new SocketCommand("msg", "reset_unread");
    public static final SocketCommand UNREAD_RESET = new SocketCommand("msg", "unread_reset_notify");
    public static final SocketCommand SUB_CMD_COMMON_ONLY_UNREAD_COUNT = new SocketCommand("msg", "unread_count");

    public static final SocketCommand RECENT_CONTACTS = new SocketCommand("contact", "recent");
    public static final SocketCommand USER_INCREMENT_CONTACTS = new SocketCommand("contact", "increment");

    public static final SocketCommand UNIVERSAL_NOTIFY = new SocketCommand("notify", "universal");
    public static final SocketCommand HANG_UP_NOTIFY = new SocketCommand("notify", "hang_up");
    public static final SocketCommand VOICE_ROOM_NOTIFY = new SocketCommand("notify", "room");

    public static final SocketCommand CONVERSATION_SEND_MSG = new SocketCommand("conversation", "send");
    public static final SocketCommand CONVERSATION_MSG_NOTIFY = new SocketCommand("conversation", "notify");
    public static final SocketCommand CONVERSATION_CLOUD_MSG = new SocketCommand("conversation", "cloud");
    public static final SocketCommand CONVERSATION_LIST = new SocketCommand("conversation", "list");
    public static final SocketCommand CONVERSATION_MSG_READED = new SocketCommand("conversation", "readed");
    public static final SocketCommand CONVERSATION_MSG_READ_NOTIFY = new SocketCommand("conversation", "readed_notify");
    public static final SocketCommand CONVERSATION_GET_READED_TIME = new SocketCommand("conversation", "get_readed_time");
    public static final SocketCommand CONVERSATION_RESET_UNREAD_COUNT = new SocketCommand("conversation", "reset_unread");
    public static final SocketCommand CONVERSATION_UNREAD_COUNT = new SocketCommand("conversation", "unread_count");

    // errors of this command are delivered on the calling thread
    public static final SocketCommand specialCommand = USER_LOGIN;
    // the command a socket failure during login is reported under
    public static final SocketCommand loginSocketErrorCmd = USER_LOGIN;
    // replies are delivered on the socket thread, and unanswered packets are never resent
    public static final SocketCommand fireAndForgetCommand = USER_KEEP_ALIVE;
    // sending it drops every packet still waiting for a reply
    public static final SocketCommand clearPendingCommand = USER_LOGOUT;

    static {
        // login goes out before the connection counts as valid
        USER_LOGIN.requiresLogin = false;
        USER_KEEP_ALIVE.listenerClass = UserKeepAliveResponse.class;
        KICKOUT.listenerClass = KickoutUserNotify.class;
        CHAT_MESSAGE.listenerClass = SendMsgNotify.class;
        READ.listenerClass = MsgReadedNotify.class;
        BACKWARD.listenerClass = MsgBackwardNotify.class;
        SM_BACKWARD.listenerClass = SmBackwardMsgNotify.class;
        UNREAD_RESET.listenerClass = ContactUnreadCountInfo.class;
        UNIVERSAL_NOTIFY.listenerClass = UniversalMessageNotifyResp.class;
        HANG_UP_NOTIFY.listenerClass = HangUpNotifyResp.class;
        SYSTEM_MESSAGE.listenerClass = SystemMessageNotifyResponse.class;
        VOICE_ROOM_NOTIFY.listenerClass = RoomNotifyResponse.class;
        CONVERSATION_SEND_MSG.listenerClass = ConversationSendMsgRespCodec.class;
        CONVERSATION_MSG_NOTIFY.listenerClass = ConversationSendMsgNotifyCodec.class;
        CONVERSATION_CLOUD_MSG.listenerClass = ConversationCloudMsgCodec.class;
        CONVERSATION_LIST.listenerClass = ConversationListCodec.class;
        CONVERSATION_MSG_READED.listenerClass = ConversationMsgReadedTimeCodec.class;
        CONVERSATION_MSG_READ_NOTIFY.listenerClass = ConversationMsgReadedNotifyCodec.class;
        CONVERSATION_GET_READED_TIME.listenerClass = ConversationReadedTimeCodec.class;
        CONVERSATION_RESET_UNREAD_COUNT.listenerClass = ConversationResetUnreadCountCodec.class;
        CONVERSATION_UNREAD_COUNT.listenerClass = ConversationUnreadCountCodec.class;
        SUB_CMD_COMMON_ONLY_UNREAD_COUNT.listenerClass = UnreadMsgCountResponse.class;
    }
}

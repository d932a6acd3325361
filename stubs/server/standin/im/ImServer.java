/*
 * Stand-in IM server: a TCP server on a free local port speaking the client's own framing
 * (PackagerHeader + a Wire CProtocolClientReq in, a CProtocolServerResp out) and command table
 * (CmdTable). It keeps users, one-to-one messages, read times, unread counts and FAQ conversations
 * (data/im.json plus what clients send), relays each message to its receiver's connection and pushes
 * the notifies the client handles. The app reaches it only through the debug kit's IM server setting
 * (im_server_prefs: selected_server "custom", custom_host, custom_port).
 */
package standin.im;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralsavex.im.module.conversation.dp.ConversationCloudMsgInfo;
import com.ralsavex.im.module.conversation.dp.ConversationCloudMsgReq;
import com.ralsavex.im.module.conversation.dp.ConversationCloudMsgResp;
import com.ralsavex.im.module.conversation.dp.ConversationGetReadedTimeReq;
import com.ralsavex.im.module.conversation.dp.ConversationGetReadedTimeResp;
import com.ralsavex.im.module.conversation.dp.ConversationGetUnreadCountReq;
import com.ralsavex.im.module.conversation.dp.ConversationGetUnreadCountResp;
import com.ralsavex.im.module.conversation.dp.ConversationListInfo;
import com.ralsavex.im.module.conversation.dp.ConversationListReq;
import com.ralsavex.im.module.conversation.dp.ConversationListResp;
import com.ralsavex.im.module.conversation.dp.ConversationMsgReadedNotify;
import com.ralsavex.im.module.conversation.dp.ConversationMsgReadedReq;
import com.ralsavex.im.module.conversation.dp.ConversationMsgReadedTimeResp;
import com.ralsavex.im.module.conversation.dp.ConversationResetUnreadCountReq;
import com.ralsavex.im.module.conversation.dp.ConversationResetUnreadCountResp;
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgNotify;
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgReq;
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgResp;
import com.ralsavex.im.module.data.inner.PackagerHeader;
import com.ralsavex.im.module.data.pb.CProtocolClientReq;
import com.ralsavex.im.module.data.pb.CProtocolServerResp;
import com.ralsavex.im.module.data.pb.CZZCloudMsgInfo;
import com.ralsavex.im.module.data.pb.CZZContactInfo;
import com.ralsavex.im.module.data.pb.CZZContactUnreadCountInfo;
import com.ralsavex.im.module.data.pb.CZZGetCloudMsgReq;
import com.ralsavex.im.module.data.pb.CZZGetCloudMsgResp;
import com.ralsavex.im.module.data.pb.CZZGetReadedMsgReq;
import com.ralsavex.im.module.data.pb.CZZGetReadedMsgResp;
import com.ralsavex.im.module.data.pb.CZZGetUnreadMsgCountResp;
import com.ralsavex.im.module.data.pb.CZZKickoutUserNotify;
import com.ralsavex.im.module.data.pb.CZZMsgBackwardNotify;
import com.ralsavex.im.module.data.pb.CZZMsgReadedNotify;
import com.ralsavex.im.module.data.pb.CZZMsgReadedReq;
import com.ralsavex.im.module.data.pb.CZZResetContactUnreadCountReq;
import com.ralsavex.im.module.data.pb.CZZSendMsgNotify;
import com.ralsavex.im.module.data.pb.CZZSendMsgReq;
import com.ralsavex.im.module.data.pb.CZZSendMsgResp;
import com.ralsavex.im.module.data.pb.CZZUserIncrementContactsReq;
import com.ralsavex.im.module.data.pb.CZZUserLoginReq;
import com.ralsavex.im.module.data.pb.CZZUserRecentContactsReq;
import com.ralsavex.im.module.data.pb.CZZUserRecentContactsResp;
import com.ralsavex.im.module.data.pb.notify.UniversalMessageNotify;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import okio.ByteString;
import standin.Store;

public final class ImServer {
    /** The reply code for a login whose ppu the server does not accept. */
    public static final int CODE_PPU_ERROR = 401;
    /** The kickout source type that tells the old connection its user logged in elsewhere. */
    public static final int KICKOUT_OTHER_LOGIN = 15;

    private final ServerSocket server;
    private final JsonObject data;
    private final Map<Long, Session> online = new ConcurrentHashMap<>();
    private final List<Msg> messages = new CopyOnWriteArrayList<>();
    // (reader uid, peer uid) -> time the reader has read the peer's messages up to
    private final Map<String, Long> readTimes = new ConcurrentHashMap<>();
    private final Map<Long, Conversation> conversations = new ConcurrentHashMap<>();
    // uid -> keep-alives received
    private final Map<Long, Integer> keepAlives = new ConcurrentHashMap<>();
    // the next request of this command is lost (neither handled nor answered), as on a bad link
    private volatile SocketCommand lose;
    private volatile Runnable onLost;
    private long lastTime;
    private long nextMsgId = 1000;

    private ImServer(Store store) throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        data = store.table("im");
        for (JsonElement e : array("messages")) {
            JsonObject m = e.getAsJsonObject();
            messages.add(new Msg(m.get("msgId").getAsLong(), m.get("clientMsgId").getAsLong(), m.get("from").getAsLong(),
                    m.get("to").getAsLong(), m.get("time").getAsLong(), m.get("content").getAsString()));
        }
        for (JsonElement e : array("conversations")) {
            JsonObject c = e.getAsJsonObject();
            List<Long> members = new ArrayList<>();
            for (JsonElement uid : c.getAsJsonArray("members")) {
                members.add(uid.getAsLong());
            }
            openConversation(c.get("id").getAsLong(), members);
        }
    }

    public static ImServer start(Store store) {
        try {
            ImServer im = new ImServer(store);
            Thread accept = new Thread(im::accept, "standin-im");
            accept.setDaemon(true);
            accept.start();
            return im;
        } catch (IOException e) {
            throw new IllegalStateException("can't start the IM stand-in", e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public boolean isOnline(long uid) {
        return online.containsKey(uid);
    }

    /** Pushes a universal notify (contactPopup, conversationEnd, assignTrainer ...) to uid if online. */
    public void pushUniversal(long uid, String type, String json) {
        push(uid, CmdTable.UNIVERSAL_NOTIFY, new UniversalMessageNotify(type, json));
    }

    /** Opens (or returns) the FAQ conversation id between the given users. */
    public synchronized void openConversation(long id, List<Long> members) {
        conversations.computeIfAbsent(id, k -> new Conversation(id, members, now()));
    }

    /**
     * Opens the conversation of each FAQ consultation form the HTTP stand-in created (data/im.json
     * "forms": sessionId, the engineer's uid and the trainer), so the form's session is a live
     * conversation here.
     */
    private void openFormConversations() {
        synchronized (data) {
            for (JsonElement e : array("forms")) {
                JsonObject f = e.getAsJsonObject();
                List<Long> members = new ArrayList<>();
                members.add(f.get("uid").getAsLong());
                members.add(f.get("trainer").getAsLong());
                openConversation(f.get("sessionId").getAsLong(), members);
            }
        }
    }

    /** How many keep-alives uid's connections have sent. */
    public int keepAlives(long uid) {
        return keepAlives.getOrDefault(uid, 0);
    }

    /** Loses the next request of [command] (no reply, no effect), as a bad link does; [onLost] runs when it came. */
    public void loseNext(SocketCommand command, Runnable onLost) {
        this.onLost = onLost;
        this.lose = command;
    }

    /** Ends uid's connection from the server side, as a dropped network does. */
    public void drop(long uid) {
        Session session = online.remove(uid);
        if (session != null) {
            session.close();
        }
    }

    private JsonArray array(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private synchronized long newMsgId() {
        return ++nextMsgId;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Session session = new Session(server.accept());
                Thread t = new Thread(session::run, "standin-im-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void push(long uid, SocketCommand command, Message<?, ?> body) {
        Session session = online.get(uid);
        if (session != null) {
            session.send(command.cmd, command.subCmd, 0, 0, "", body);
        }
    }

    private static <T> T decode(ProtoAdapter<T> adapter, CProtocolClientReq req) throws IOException {
        return adapter.decode(req.protocol_content == null ? ByteString.EMPTY : req.protocol_content);
    }

    private static long val(Long value) {
        return value == null ? 0 : value;
    }

    private String key(long reader, long peer) {
        return reader + "-" + peer;
    }

    private long unread(long uid, long peer) {
        long readTime = readTimes.getOrDefault(key(uid, peer), 0L);
        return messages.stream().filter(m -> m.from == peer && m.to == uid && m.time > readTime).count();
    }

    private final class Session {
        private final Socket socket;
        private final OutputStream out;
        private long uid;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                byte[] headerBytes = new byte[PackagerHeader.LENGTH];
                while (true) {
                    in.readFully(headerBytes);
                    byte[] body = new byte[PackagerHeader.parse(headerBytes).org_len];
                    in.readFully(body);
                    handle(CProtocolClientReq.ADAPTER.decode(body));
                }
            } catch (IOException e) {
                online.remove(uid, this);
            }
        }

        synchronized void send(String cmd, String subCmd, int seq, int code, String msg, Message<?, ?> body) {
            byte[] content = new CProtocolServerResp(cmd, subCmd, seq, code, msg,
                    body == null ? ByteString.EMPTY : ByteString.of(body.encode())).encode();
            try {
                out.write(new PackagerHeader(2, content.length).getBytes());
                out.write(content);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private void reply(CProtocolClientReq req, Message<?, ?> body) {
            send(req.cmd, req.sub_cmd, req.seq == null ? 0 : req.seq, 0, "", body);
        }

        private void handle(CProtocolClientReq req) throws IOException {
            SocketCommand command = SocketCommand.find(req.cmd, req.sub_cmd);
            long me = val(req.uid);
            if (command != null && command == lose) {
                lose = null;
                onLost.run();
                return;
            }
            if (command == CmdTable.USER_LOGIN) {
                login(req, decode(CZZUserLoginReq.ADAPTER, req), me);
            } else if (uid == 0 || me != uid) {
                send(req.cmd, req.sub_cmd, req.seq == null ? 0 : req.seq, 403, "not logged in", null);
            } else if (command == CmdTable.USER_LOGOUT) {
                // The session ends here; the client closes the connection itself a moment later.
                online.remove(uid, this);
                uid = 0;
            } else if (command == CmdTable.SEND_MSG) {
                sendMsg(req, decode(CZZSendMsgReq.ADAPTER, req));
            } else if (command == CmdTable.BACKWARD) {
                // The sender recalls one of its messages (by client id): it stays recalled in the
                // history (the client's is_backward) and its receiver is told.
                long clientMsgId = val(decode(CZZMsgBackwardNotify.ADAPTER, req).msg_id);
                reply(req, null);
                for (Msg m : messages) {
                    if (m.from == uid && m.clientMsgId == clientMsgId) {
                        messages.set(messages.indexOf(m), new Msg(m.msgId, m.clientMsgId, m.from, m.to, m.time,
                                m.content.replaceFirst("<msg", "<msg is_backward=\"1\"")));
                        push(m.to, CmdTable.BACKWARD, new CZZMsgBackwardNotify(uid, clientMsgId));
                    }
                }
            } else if (command == CmdTable.CLOUD_MSG) {
                CZZGetCloudMsgReq q = decode(CZZGetCloudMsgReq.ADAPTER, req);
                long peer = val(q.contact_uid);
                List<CZZCloudMsgInfo> list = new ArrayList<>();
                messages.stream().filter(m -> m.between(uid, peer) && m.time < val(q.start_timestamp))
                        .sorted(Comparator.comparingLong((Msg m) -> m.time).reversed())
                        .limit(q.msg_count == null ? 20 : q.msg_count).forEach(m -> list.add(m.info()));
                reply(req, new CZZGetCloudMsgResp(list));
            } else if (command == CmdTable.MSG_READED) {
                long peer = val(decode(CZZMsgReadedReq.ADAPTER, req).to_uid);
                long readTime = now();
                readTimes.put(key(uid, peer), readTime);
                reply(req, null);
                push(peer, CmdTable.READ, new CZZMsgReadedNotify(uid, readTime));
                push(uid, CmdTable.UNREAD_RESET, new CZZContactUnreadCountInfo(peer, 0));
            } else if (command == CmdTable.GET_READED_MSG) {
                long peer = val(decode(CZZGetReadedMsgReq.ADAPTER, req).to_uid);
                reply(req, new CZZGetReadedMsgResp(readTimes.getOrDefault(key(peer, uid), 0L)));
            } else if (command == CmdTable.RESET_UNREAD_COUNT) {
                CZZResetContactUnreadCountReq q = decode(CZZResetContactUnreadCountReq.ADAPTER, req);
                long peer = val(q.contact_uid);
                readTimes.put(key(uid, peer), messages.stream().filter(m -> m.from == peer && m.to == uid)
                        .mapToLong(m -> m.time).max().orElse(0));
                reply(req, null);
            } else if (command == CmdTable.RECENT_CONTACTS) {
                CZZUserRecentContactsReq q = decode(CZZUserRecentContactsReq.ADAPTER, req);
                reply(req, contacts(m -> m.time < val(q.start_timestamp), q.count == null ? 20 : q.count));
            } else if (command == CmdTable.USER_INCREMENT_CONTACTS) {
                CZZUserIncrementContactsReq q = decode(CZZUserIncrementContactsReq.ADAPTER, req);
                reply(req, contacts(m -> m.time > val(q.end_timestamp), q.count == null ? 20 : q.count));
            } else if (command == CmdTable.GET_PASS_SYS_MSG) {
                reply(req, new CZZGetCloudMsgResp(new ArrayList<>()));
            } else if (command == CmdTable.SUB_CMD_COMMON_ONLY_UNREAD_COUNT) {
                long total = messages.stream().filter(m -> m.to == uid).map(m -> m.from).distinct()
                        .mapToLong(peer -> unread(uid, peer)).sum();
                reply(req, new CZZGetUnreadMsgCountResp((int) total));
            } else if (command != null && "conversation".equals(command.cmd)) {
                conversation(req, command);
            } else {
                // keep-alive, ack and anything else just get an empty reply
                if (command == CmdTable.USER_KEEP_ALIVE) {
                    keepAlives.merge(uid, 1, Integer::sum);
                }
                reply(req, null);
            }
        }

        private void login(CProtocolClientReq req, CZZUserLoginReq login, long me) {
            JsonObject user = null;
            for (JsonElement e : array("users")) {
                if (e.getAsJsonObject().get("uid").getAsLong() == me) {
                    user = e.getAsJsonObject();
                }
            }
            if (me <= 0 || login.ppu == null || login.ppu.isEmpty()
                    || (user != null && user.has("ppu") && !user.get("ppu").getAsString().equals(login.ppu))) {
                send(req.cmd, req.sub_cmd, req.seq == null ? 0 : req.seq, CODE_PPU_ERROR, "ppu invalid", null);
                return;
            }
            if (user == null) {
                // a user the data does not know yet is kept with the ppu of its first login
                user = new JsonObject();
                user.addProperty("uid", me);
                user.addProperty("ppu", login.ppu);
                data.getAsJsonArray("users").add(user);
            }
            uid = me;
            Session old = online.put(uid, this);
            if (old != null && old != this) {
                old.send(CmdTable.KICKOUT.cmd, CmdTable.KICKOUT.subCmd, 0, 0, "",
                        new CZZKickoutUserNotify(1, "账号已在其他设备登录", KICKOUT_OTHER_LOGIN));
            }
            reply(req, null);
        }

        private void sendMsg(CProtocolClientReq req, CZZSendMsgReq q) {
            long to = val(q.to_uid);
            Msg msg = new Msg(newMsgId(), val(q.client_msg_id), uid, to, now(), q.msg_data == null ? "" : q.msg_data);
            messages.add(msg);
            reply(req, new CZZSendMsgResp(msg.msgId, msg.time, "", 0));
            push(to, CmdTable.CHAT_MESSAGE, new CZZSendMsgNotify(uid, to, q.msg_type, msg.content, msg.time,
                    msg.clientMsgId, msg.msgId));
        }

        private CZZUserRecentContactsResp contacts(java.util.function.Predicate<Msg> filter, int count) {
            Map<Long, Msg> latest = new HashMap<>();
            for (Msg m : messages) {
                if (m.from != uid && m.to != uid) {
                    continue;
                }
                long peer = m.from == uid ? m.to : m.from;
                Msg old = latest.get(peer);
                if (old == null || old.time < m.time) {
                    latest.put(peer, m);
                }
            }
            List<CZZContactInfo> list = new ArrayList<>();
            latest.values().stream().filter(filter).sorted(Comparator.comparingLong((Msg m) -> m.time).reversed())
                    .limit(count).forEach(m -> list.add(new CZZContactInfo(m.from, m.to, m.msgId, m.clientMsgId,
                            m.content, m.time, (int) unread(uid, m.from == uid ? m.to : m.from))));
            return new CZZUserRecentContactsResp(list);
        }

        private void conversation(CProtocolClientReq req, SocketCommand command) throws IOException {
            openFormConversations();
            if (command == CmdTable.CONVERSATION_SEND_MSG) {
                ConversationSendMsgReq q = decode(ConversationSendMsgReq.ADAPTER, req);
                Conversation c = conversations.get(val(q.conversation_id));
                if (c == null) {
                    send(req.cmd, req.sub_cmd, req.seq, 404, "no such conversation", null);
                    return;
                }
                Msg msg = new Msg(newMsgId(), val(q.client_msg_id), uid, c.id, now(), q.msg_data == null ? "" : q.msg_data);
                c.messages.add(msg);
                reply(req, new ConversationSendMsgResp(msg.msgId, msg.time));
                for (long member : c.members) {
                    if (member != uid) {
                        push(member, CmdTable.CONVERSATION_MSG_NOTIFY, new ConversationSendMsgNotify(uid, member,
                                msg.time, msg.clientMsgId, msg.content, msg.msgId, c.id));
                    }
                }
            } else if (command == CmdTable.CONVERSATION_CLOUD_MSG) {
                ConversationCloudMsgReq q = decode(ConversationCloudMsgReq.ADAPTER, req);
                Conversation c = conversations.get(val(q.conversation_id));
                List<ConversationCloudMsgInfo> list = new ArrayList<>();
                if (c != null) {
                    c.messages.stream().filter(m -> m.time < val(q.start_timestamp))
                            .sorted(Comparator.comparingLong((Msg m) -> m.time).reversed())
                            .limit(q.msg_count == null ? 20 : q.msg_count)
                            .forEach(m -> list.add(new ConversationCloudMsgInfo(m.from, 0L, c.id, m.content, m.time,
                                    m.msgId, m.clientMsgId)));
                }
                reply(req, new ConversationCloudMsgResp(list));
            } else if (command == CmdTable.CONVERSATION_LIST) {
                ConversationListReq q = decode(ConversationListReq.ADAPTER, req);
                List<ConversationListInfo> list = new ArrayList<>();
                conversations.values().stream().filter(c -> c.members.contains(uid) && c.time() < val(q.start_timestamp))
                        .sorted(Comparator.comparingLong(Conversation::time).reversed())
                        .limit(q.count == null ? 20 : q.count)
                        .forEach(c -> list.add(new ConversationListInfo(c.id, c.time(), c.unread(uid))));
                reply(req, new ConversationListResp(list));
            } else if (command == CmdTable.CONVERSATION_MSG_READED) {
                ConversationMsgReadedReq q = decode(ConversationMsgReadedReq.ADAPTER, req);
                Conversation c = conversations.get(val(q.conversation_id));
                long readTime = q.read_time == null || q.read_time == 0 ? now() : q.read_time;
                if (c != null) {
                    c.readTimes.put(uid, readTime);
                    for (long member : c.members) {
                        if (member != uid) {
                            push(member, CmdTable.CONVERSATION_MSG_READ_NOTIFY, new ConversationMsgReadedNotify(c.id, readTime));
                        }
                    }
                }
                reply(req, new ConversationMsgReadedTimeResp(readTime));
            } else if (command == CmdTable.CONVERSATION_GET_READED_TIME) {
                Conversation c = conversations.get(val(decode(ConversationGetReadedTimeReq.ADAPTER, req).conversation_id));
                long readTime = 0;
                if (c != null) {
                    for (long member : c.members) {
                        if (member != uid) {
                            readTime = Math.max(readTime, c.readTimes.getOrDefault(member, 0L));
                        }
                    }
                }
                reply(req, new ConversationGetReadedTimeResp(readTime));
            } else if (command == CmdTable.CONVERSATION_RESET_UNREAD_COUNT) {
                Conversation c = conversations.get(val(decode(ConversationResetUnreadCountReq.ADAPTER, req).conversation_id));
                if (c != null) {
                    c.readTimes.put(uid, now());
                }
                reply(req, new ConversationResetUnreadCountResp());
            } else if (command == CmdTable.CONVERSATION_UNREAD_COUNT) {
                decode(ConversationGetUnreadCountReq.ADAPTER, req);
                int total = conversations.values().stream().filter(c -> c.members.contains(uid)).mapToInt(c -> c.unread(uid)).sum();
                reply(req, new ConversationGetUnreadCountResp(total));
            } else {
                reply(req, null);
            }
        }
    }

    private static final class Msg {
        final long msgId;
        final long clientMsgId;
        final long from;
        final long to;
        final long time;
        final String content;

        Msg(long msgId, long clientMsgId, long from, long to, long time, String content) {
            this.msgId = msgId;
            this.clientMsgId = clientMsgId;
            this.from = from;
            this.to = to;
            this.time = time;
            this.content = content;
        }

        boolean between(long a, long b) {
            return (from == a && to == b) || (from == b && to == a);
        }

        CZZCloudMsgInfo info() {
            return new CZZCloudMsgInfo(msgId, from, to, time, content, clientMsgId);
        }
    }

    private static final class Conversation {
        final long id;
        final List<Long> members;
        final List<Msg> messages = new CopyOnWriteArrayList<>();
        final Map<Long, Long> readTimes = new ConcurrentHashMap<>();
        final long created;

        Conversation(long id, List<Long> members, long created) {
            this.id = id;
            this.members = new ArrayList<>(members);
            this.created = created;
        }

        long time() {
            return messages.stream().mapToLong(m -> m.time).max().orElse(created);
        }

        int unread(long uid) {
            long readTime = readTimes.getOrDefault(uid, 0L);
            return (int) messages.stream().filter(m -> m.from != uid && m.time > readTime).count();
        }
    }
}

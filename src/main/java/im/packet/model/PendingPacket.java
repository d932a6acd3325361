package im.packet.model;

import com.ralsavex.im.module.data.inner.PackagerHeader;
import com.squareup.wire.Message;

import app.im.callback.MsgStatusProvider;

/**
 * 一个已编码、等待写出或等待回复的包
 */
public class PendingPacket {
    public final int seqId;
    // write attempts so far, and how many of them were written
    public int retryCount;
    public int ackCount;
    // whether the packet needs a valid (logged-in) connection
    public boolean requiresLogin;
    public PackagerHeader header;
    public byte[] data;
    public String sessionId;
    public String tag;
    public Message message;
    public MsgStatusProvider callback;
    public long sendTime;

    public PendingPacket(int seqId) {
        this.seqId = seqId;
    }

    /**
     * A packet without its own resend strategy is written at most three times.
     */
    public boolean canResend() {
        return retryCount < 3;
    }
}

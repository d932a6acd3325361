package im.socket.request;

/**
 * Access counter under the MsgIdCounter.class lock, as send() does, so two concurrent sends cannot
 * draw the same value.
 */
public class MsgIdCounter {
    // last request id handed out; wraps back to 100 once it passes 1000000
    public static int counter = 100;
}

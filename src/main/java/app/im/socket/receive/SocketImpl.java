package app.im.socket.receive;

import com.ralsavex.im.module.excep.SocketErrorException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import im.service.registry.StrategyFactory;

/**
 * 底层 socket 通道：ImSocketClient 打开，发包线程写，收包线程读
 */
public class SocketImpl implements StrategyFactory {
    public volatile SocketChannel socketChannel;
    public boolean connecting;

    public boolean isConnecting() {
        synchronized ("connectLock_SocketImpl") {
            return connecting;
        }
    }

    public void closeSocket() {
        SocketChannel channel = socketChannel;
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendBytes(byte[] bytes) throws SocketErrorException {
        if (bytes == null) {
            return;
        }
        SocketChannel channel = socketChannel;
        if (channel == null || !channel.isConnected()) {
            throw new SocketErrorException("socket is not connected", -8);
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            synchronized (this) {
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }
        } catch (IOException e) {
            throw new SocketErrorException("write fail " + e, -8);
        }
    }

    /**
     * Fills the array from the socket; throws when the socket closes first.
     */
    public void readFully(byte[] bytes) throws IOException {
        SocketChannel channel = socketChannel;
        if (channel == null) {
            throw new IOException("socket is closed");
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw new IOException("socket closed by server");
            }
        }
    }
}

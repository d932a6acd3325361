package app.im.response;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

/**
 * 包体为一条 Wire 消息的回包，解出的消息在 payload
 */
public abstract class GenericResponse<T extends Message<?, ?>> extends BaseResponse2 {
    public T payload;

    public abstract ProtoAdapter<T> adapter();

    @Override
    public boolean decode(byte[] data) {
        if (data == null) {
            return true;
        }
        try {
            payload = adapter().decode(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return payload != null;
    }

    @Override
    public String toString() {
        return String.valueOf(payload);
    }
}

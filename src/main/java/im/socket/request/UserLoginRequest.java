/*
 * Builds the login packet from ppu, device id and client version. The base send records this
 * command's request id with the speed monitor and leaves the reconnect strategy alone for it.
 */
package im.socket.request;

import app.util3.AppUtils;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.im.response.UserLoginResponse;
import com.squareup.wire.Message;
import com.ralsavex.im.module.data.pb.CZZUserLoginReq;
import okio.ByteString;

public class UserLoginRequest extends BaseSocketRequest<UserLoginResponse> {

    public String ppu;
    public String deviceId;
    public String clientVersion;

    @Override
    public SocketCommand getCommand() {
        CmdTable.USER_LOGIN.listenerClass = UserLoginResponse.class;
        return CmdTable.USER_LOGIN;
    }

    @Override
    public Message buildMessage() {
        // Missing fields are only flagged; ppu and clientVersion are still passed on even when
        // null.
        if (clientVersion == null || deviceId == null || ppu == null) {
            getCommand().toString();
            AppUtils.isAvailable();
        }
        // A null device id becomes empty, which is written back to the field, and is sent as UTF-8
        // bytes.
        if (deviceId == null) {
            deviceId = "";
        }
        return new CZZUserLoginReq.Builder()
                .client_version(clientVersion)
                .device_id(ByteString.encodeUtf8(deviceId))
                .ppu(ppu)
                .build();
    }
}

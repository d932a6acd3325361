/*
 * Identifies a socket message by its cmd and subCmd strings and gives each instance its own
 * sequence number: 0, -1, -2 and so on. Construction registers the instance in CmdTable.commands
 * under "cmd&&subCmd", the same key find rebuilds for lookup. Equality and hashing use only cmd
 * and subCmd, so commands with different seq values compare equal.
 */
package app.socket.message;

import androidx.annotation.Nullable;

import app.im.response.BaseResponse2;
import app.text.util.StringHelper;
import app.util3.AppUtils;
import im.common.ImHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class SocketCommand {
    /**
     * Starts at 1 and is decremented before each use, so the first command gets seq 0.
     */
    public static AtomicInteger idGenerator = new AtomicInteger(1);

    public String cmd;
    public String subCmd;
    public int seq;
    public Class<? extends BaseResponse2> listenerClass;
    public boolean requiresLogin = true;

    @Deprecated
    public SocketCommand(String _cmd, String _subCmd) {
        // "&&" inside a part would make keys ambiguous, since "a&&b" + "c" and "a" + "b&&c" both
        // give "a&&b&&c"; such input only triggers AppUtils.isAvailable() and construction still
        // proceeds.
        if (ImHelper.isBlank(_cmd) || ImHelper.isBlank(_subCmd) || _cmd.contains("&&") || _subCmd.contains("&&")) {
            AppUtils.isAvailable();
        }
        cmd = _cmd;
        subCmd = _subCmd;
        seq = idGenerator.decrementAndGet();
        // The key is toString(): cmd "msg" with subCmd "send" is stored under "msg&&send".
        CmdTable.commands.put(this.toString(), this);
    }

    @Nullable
    public static SocketCommand find(String cmd, String subCmd) {
        if (cmd == null || subCmd == null) {
            return null;
        }
        String key = StringHelper.concatThreeStrings(cmd, "&&", subCmd);
        return CmdTable.commands.get(key);
    }

    public boolean hasCmdAndSubCmd() {
        return !(ImHelper.isBlank(cmd) || ImHelper.isBlank(subCmd));
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof SocketCommand) {
            // A command with a blank cmd or subCmd equals nothing, not even itself.
            if (((SocketCommand) o).hasCmdAndSubCmd() && this.hasCmdAndSubCmd()) {
                equals = ((SocketCommand) o).cmd.equals(this.cmd) && ((SocketCommand) o).subCmd.equals(this.subCmd);
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // The sum of both hashes stays consistent with equals, because equal commands have equal
        // cmd and subCmd.
        int hashCode = cmd == null ? 0 : cmd.hashCode();
        hashCode += subCmd == null ? 0 : subCmd.hashCode();
        return hashCode;
    }

    @Override
    public String toString() {
        return cmd + "&&" + subCmd;
    }
}

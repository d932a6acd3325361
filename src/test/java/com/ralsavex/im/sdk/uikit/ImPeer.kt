package com.ralsavex.im.sdk.uikit

import app.socket.message.CmdTable
import app.socket.message.SocketCommand
import com.ralsavex.im.module.data.inner.PackagerHeader
import com.ralsavex.im.module.data.pb.CProtocolClientReq
import com.ralsavex.im.module.data.pb.CProtocolServerResp
import com.ralsavex.im.module.data.pb.CZZUserLoginReq
import com.squareup.wire.Message
import okio.ByteString
import java.io.Closeable
import java.io.DataInputStream
import java.net.Socket

/** A second IM user for the tests: a bare client of the stand-in server speaking the app's protocol. */
class ImPeer(host: String, port: Int, val uid: Long, ppu: String) : Closeable {
    private val socket = Socket(host, port)
    private val frames = java.util.Collections.synchronizedList(mutableListOf<CProtocolServerResp>())
    private var seq = 0

    init {
        Thread {
            val input = DataInputStream(socket.getInputStream())
            val header = ByteArray(PackagerHeader.LENGTH)
            runCatching {
                while (true) {
                    input.readFully(header)
                    val body = ByteArray(PackagerHeader.parse(header).org_len)
                    input.readFully(body)
                    frames.add(CProtocolServerResp.ADAPTER.decode(body))
                }
            }
        }.apply { isDaemon = true }.start()
        check(request(CmdTable.USER_LOGIN, CZZUserLoginReq(ppu, ByteString.encodeUtf8("peer"), "1.0")).code == 0)
    }

    /** Sends a request and returns the server's reply to it. */
    fun request(command: SocketCommand, body: Message<*, *>): CProtocolServerResp {
        val mySeq = ++seq
        val content = CProtocolClientReq(command.cmd, command.subCmd, "12", uid, mySeq, 15, ByteString.of(*body.encode())).encode()
        synchronized(socket) {
            socket.getOutputStream().write(PackagerHeader(2, content.size).bytes)
            socket.getOutputStream().write(content)
        }
        return next { it.seq == mySeq }
    }

    /** The next push of the given command. */
    fun push(command: SocketCommand): CProtocolServerResp = next { it.seq == 0 && it.cmd == command.cmd && it.sub_cmd == command.subCmd }

    /** Waits with [waitFor], so the app's main thread runs on meanwhile as it does on a device. */
    private fun next(match: (CProtocolServerResp) -> Boolean): CProtocolServerResp {
        var got: CProtocolServerResp? = null
        waitFor("peer $uid's expected frame") { synchronized(frames) { got = frames.firstOrNull(match)?.also { frames.remove(it) } }; got != null }
        return got!!
    }

    override fun close() = socket.close()
}

package com.ralsavex.im.module.data.inner;

import java.nio.ByteBuffer;

/**
 * 包头：包类型与包体长度，各 4 字节大端，紧接着是 org_len 字节的包体
 */
public class PackagerHeader {
    public static final int LENGTH = 8;

    public int type;
    public int org_len;

    public PackagerHeader(int type, int org_len) {
        this.type = type;
        this.org_len = org_len;
    }

    public static PackagerHeader parse(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, LENGTH);
        return new PackagerHeader(buffer.getInt(), buffer.getInt());
    }

    public byte[] getBytes() {
        return ByteBuffer.allocate(LENGTH).putInt(type).putInt(org_len).array();
    }
}

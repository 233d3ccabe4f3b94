/*
 * Stand-in for the IM library's protocol packer: values written little-endian, one after another.
 */
package com.netease.nimlib.push.packet.pack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class PacketPacker {
    private byte[] data = new byte[0];

    public PacketPacker putLong(long value) {
        int at = data.length;
        data = Arrays.copyOf(data, at + 8);
        ByteBuffer.wrap(data, at, 8).order(ByteOrder.LITTLE_ENDIAN).putLong(value);
        return this;
    }

    /** The packed bytes; its array is exactly what was written. */
    public ByteBuffer getBuffer() {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }
}

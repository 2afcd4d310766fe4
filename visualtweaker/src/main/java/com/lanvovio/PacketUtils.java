/*
 * Writes and reads strings as a four-byte int length followed by UTF-8 bytes, with -1 marking
 * null.
 */
package com.lanvovio;

import io.netty.buffer.ByteBuf;

import java.nio.charset.Charset;

public class PacketUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static void writeLongString(ByteBuf buf, String text) {
        if (text == null) {
            buf.writeInt(-1);
            return;
        }

        // The prefix counts encoded bytes, not characters: "é" is one char but two UTF-8 bytes, so
        // 2 is written.
        byte[] bytes = text.getBytes(UTF8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    public static String readLongString(ByteBuf buf) {
        int len = buf.readInt();
        if (len < 0) {
            return null;
        }
        if (len == 0) {
            return "";
        }
        // A prefix larger than what remains in the buffer is rejected before the array is
        // allocated.
        if (len > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("String length " + len + " exceeds readable bytes " + buf.readableBytes());
        }

        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        return new String(bytes, UTF8);
    }
}

// Stand-in for Minecraft's RegistryFriendlyByteBuf: a growable byte buffer with VarInts, booleans and
// length-capped UTF-8 strings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[32];
    private int writerIndex;
    private int readerIndex;

    private void writeByte(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) value;
    }

    private byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return bytes[readerIndex++];
    }

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public void writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public void writeUtf(String text, int maxLength) {
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        // Minecraft throws netty's EncoderException for an oversized string, not
        // IllegalStateException.
        if (text.length() > maxLength || utf8.length > maxLength * 3) {
            throw new IllegalStateException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        writeVarInt(utf8.length);
        for (byte next : utf8) {
            writeByte(next);
        }
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        // Minecraft throws netty's DecoderException for these lengths, not IllegalStateException.
        if (length > maxLength * 3 || length > writerIndex - readerIndex) {
            throw new IllegalStateException("Encoded string is " + length + " bytes, max " + maxLength * 3);
        }
        String text = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (text.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        return text;
    }
}

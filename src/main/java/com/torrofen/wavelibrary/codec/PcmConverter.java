/*
 * Converts between bytes and 16-bit samples in big-endian order, high byte first.
 */
package com.torrofen.wavelibrary.codec;

public class PcmConverter {

    public static short[] bytesToShorts(byte[] bytes) {
        short[] shorts = new short[bytes.length >> 1];
        for (int i = 0; i < shorts.length; i++) {
            // Masking the low byte stops its sign spilling into the sample; e.g. 0x12, 0x34 gives
            // 0x1234, and an odd last byte is dropped.
            shorts[i] = (short)(((bytes[i*2] << 8) | (bytes[i*2+1] & 0xFF)));
        }
        return shorts;
    }

    public static byte[] shortsToBytes(short[] shorts) {
        byte[] bytes = new byte[shorts.length << 1];
        for (int i = 0; i < shorts.length; i++) {
            bytes[i*2] = (byte)(shorts[i] >> 8);
            bytes[i*2+1] = (byte)(shorts[i] >> 0);
        }
        return bytes;
    }
}

/*
 * Two static byte helpers: getBytes drains a stream in 4096-byte reads into one array, and enCrypt
 * applies a repeating-key XOR to an array.
 */
package com.talmelin.htd.htdv2_1.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for the app's assets.
 */
public class Ff {

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] getBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try {
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            // The stream is closed even when a read throws, so the caller must not use it
            // afterwards.
            is.close();
        }
        return out.toByteArray();
    }

    /**
     * The asset cipher: each byte XOR the key's bytes in turn, the key repeated. The same call
     * encodes and decodes.
     */
    public static byte[] enCrypt(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Example: with a 3-byte key, byte 4 uses key[1] because 4 % 3 = 1. Empty data gives
            // an empty array, and an empty key throws ArithmeticException from the modulo.
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}

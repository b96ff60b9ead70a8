/*
 * Converts between in-memory formats: a bitmap to PNG bytes, and 16-bit audio samples to and from
 * little-endian byte pairs.
 */
package com.fenreren.ie.lolaroid3.helpers;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ConversionUtils {
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // The bitmap is recycled here, so callers must not draw or reuse it after this call.
        bitmap.recycle();
        byte[] byteArray = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    public static byte[] shortsToBytes(short[] samples, int size) {
        byte[] bytes = new byte[size * 2];
        for (int i = 0; i < size; i ++) {
            int tmp = samples[i];
            for (int j = 0; j < 2; j++) {
                // Low byte first: sample 0x1234 becomes bytes 0x34 then 0x12.
                bytes[i * 2 + j] = (byte) (tmp & 0xff);
                tmp = tmp >> 8;
            }
        }
        return bytes;
    }

    public static short[] bytesToShorts(byte[] bytes, int size) {
        short[] samples = new short[size / 2];
        int value = 0;
        for (int i = 0; i < size / 2; i++) {
            // Masking with 0xff stops sign extension, so bytes 0x34, 0x12 rebuild 0x1234; an odd
            // trailing byte counted in size is ignored.
            value = (short) (bytes[i * 2 + 0] & 0xff)
                    | (short) ((bytes[i * 2 + 1] & 0xff) << 8);
            samples[i] = (short) value;
        }
        return samples;
    }

}

/*
 * Computes the SHA-1 digest of a string and renders it as lowercase hex, two characters per byte.
 */
package com.gardevia.videoapp.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            // The high nibble is written first, then the loop runs once more with the low nibble,
            // so the byte 0xA5 yields "a5".
            int halfByte = (aData >>> 4) & 0x0F;
            int twoHalves = 0;
            do {
                buf.append(0 <= halfByte && halfByte <= 9
                        ? (char) ('0' + halfByte)
                        : (char) ('a' + (halfByte - 10)));
                halfByte = aData & 0x0F;
            } while (twoHalves++ < 1);
        }
        return buf.toString();
    }

    public static String sha1(String text) {
        String sha1 = null;
        try {
            MessageDigest msdDigest = MessageDigest.getInstance("SHA-1");
            msdDigest.update(text.getBytes("iso-8859-1"), 0, text.length());
            byte[] sha1hash = msdDigest.digest();
            // The 20-byte SHA-1 digest becomes a 40-character string.
            sha1 = convertToHex(sha1hash);
        } catch (NoSuchAlgorithmException|UnsupportedEncodingException e) {
            // algorithm or charset unavailable: null is returned
        }

        return sha1;
    }
}

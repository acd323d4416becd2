/*
 * Computes MD5 hex digests of text. encryptMD5 is a second name for the same function.
 */
package com.dorrivan.integrate.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptogramUtil {

    /**
     * UTF-8 字节的 MD5，小写十六进制
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte unsigned, and %02x pads it to two digits. Byte
                // -1 gives ff and byte 5 gives 05, so a 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String encryptMD5(String str) {
        return md5(str);
    }
}

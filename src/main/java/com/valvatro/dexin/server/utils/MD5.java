package com.valvatro.dexin.server.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String encrypt(String string) {
        return encrypt(string, true);
    }

    /**
     * MD5 of the text's UTF-8 bytes as 32 hex digits, lower or upper case.
     */
    public static String encrypt(String string, boolean lowerCase) {
        try {
            // string must not be null. MD5 and UTF-8 are always present on Java, so the catch only
            // wraps checked exceptions.
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            // The 16-byte digest gives 32 hex characters.
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff maps the signed byte to 0..255, so byte -85 prints "ab" and
                // not "ffffffab".
                hex.append(String.format(lowerCase ? "%02x" : "%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}

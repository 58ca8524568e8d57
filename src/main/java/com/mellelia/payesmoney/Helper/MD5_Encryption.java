/*
 * Hashes the stored string on each getEncryption call by running its UTF-8 bytes through MD5 and
 * writing each digest byte as two lower-case hex digits.
 */
package com.mellelia.payesmoney.Helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 hex (lower case) of a string, as Login.md5 writes it.
 */
public class MD5_Encryption {
    private final String input;

    public MD5_Encryption(String input) {
        this.input = input;
    }

    public String getEncryption() throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x prints a byte's unsigned value padded to two digits, so -1 gives "ff" and 5
            // gives "05", and the 16 digest bytes always give 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

package com.galsario.remote.security;

import com.galsario.remote.utils.TypeConversion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Message digests used for probe keys, activation codes and per-account folder names.
 */
public class CryptoUtils {

    public static byte[] sha1Digest(byte[] data) {
        return digest("SHA-1", data);
    }

    public static byte[] md5Digest(byte[] data) {
        return digest("MD5", data);
    }

    /**
     * Lower-case hex of the MD5 digest, 32 characters.
     */
    public static String md5Hex(byte[] data) {
        return TypeConversion.bytesToHex(md5Digest(data)).toLowerCase(Locale.US);
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Both algorithms are part of every Java and Android platform.
            throw new IllegalStateException(algorithm + " is not available", e);
        }
    }
}

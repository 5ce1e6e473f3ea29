package com.galsario.remote.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for launch data sent by a partner app (IntentLaunchBean): the key is derived from the
 * partner's client id and the data is AES/CBC with PKCS#5 padding.
 */
public class SampleAes {

    /** The 256-bit key of a client id: SHA-256 of its UTF-8 bytes. */
    public static byte[] deriveKey(String cid) throws GeneralSecurityException {
        // A null client id fails like any other key error, so callers need only one error path.
        if (cid == null) {
            throw new GeneralSecurityException("no client id");
        }
        return MessageDigest.getInstance("SHA-256").digest(cid.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decrypt(byte[] data, byte[] iv, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The iv must be 16 bytes, the AES block size. Keys from deriveKey are 32 bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // With a wrong key or iv, the failure usually shows up here as a padding error.
        return cipher.doFinal(data);
    }
}

package com.galsario.remote.utils;

import com.galsario.remote.security.CryptoUtils;

import java.nio.charset.StandardCharsets;

/**
 * Keys the engine uses to probe registered computers.
 */
public class StKeyManager {

    public static class probeKeyFactory {

        /**
         * createProbeKey never reads the type. Keys differ only by salt, token and uid.
         */
        public enum PROBE_TYPE {
            /** Computers registered on the server center (SC) answering a streamer (SRS) probe. */
            PROBE_TYPE_MASK_SC_SRS
        }

        /**
         * The probe key of a computer: SHA-1 over the salt (when given), the session token of the
         * server center and the computer's uid. Null token or uid count as empty.
         */
        public static byte[] createProbeKey(PROBE_TYPE type, byte[] salt, String token, String uid) {
            // A missing token still yields a key: the hash of the salt and uid alone.
            byte[] tokenBytes = (token != null ? token : "").getBytes(StandardCharsets.UTF_8);
            byte[] uidBytes = (uid != null ? uid : "").getBytes(StandardCharsets.UTF_8);
            int saltLength = salt != null ? salt.length : 0;
            // The parts are joined with no separators or length fields, so changing their order
            // changes every key.
            byte[] data = new byte[saltLength + tokenBytes.length + uidBytes.length];
            if (salt != null) {
                System.arraycopy(salt, 0, data, 0, saltLength);
            }
            System.arraycopy(tokenBytes, 0, data, saltLength, tokenBytes.length);
            System.arraycopy(uidBytes, 0, data, saltLength + tokenBytes.length, uidBytes.length);
            return CryptoUtils.sha1Digest(data);
        }
    }
}

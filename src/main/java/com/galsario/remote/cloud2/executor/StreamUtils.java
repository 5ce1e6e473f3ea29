package com.galsario.remote.cloud2.executor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers of the HTTP executors.
 */
public class StreamUtils {

    /** Reads the stream to its end as UTF-8 text; the stream is left open. */
    public static String readAsString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoded only at the end, so a character split across two reads comes out whole;
        // malformed bytes become U+FFFD.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

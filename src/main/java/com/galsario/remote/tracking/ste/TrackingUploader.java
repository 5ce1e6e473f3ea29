/*
 * Sends one file to the given URL as a multipart/form-data POST, with a fixed "Action" form field
 * followed by the file as the "myfile" part. The first line of the response body is returned as a
 * sequence number, and "0" is returned when any step throws or the response is empty.
 */
package com.galsario.remote.tracking.ste;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TrackingUploader {
    private static final String TAG = "TrackingAgent";
    private static final boolean DEBUG = false;

    public static String upload(String urlRequest, File fileLocation) {
        // Stays "0" unless a response line is read, so callers cannot tell a failure from a server
        // that answers "0".
        String seqNo = "0";

        try {
            String boundary = "0xKhTmLdOuNdArY";
            URL url = new URL(urlRequest);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");

            con.setRequestProperty("connection", "Keep-Alive");
            con.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            con.setRequestProperty("Charsert", "UTF-8");
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream ds = new DataOutputStream(con.getOutputStream());

            // Writes the part headers: boundary, the Action field with value FileUL, then a second
            // boundary opening the file part. The file name is inserted as it is.
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("--")
                    .append(boundary)
                    .append("\r\n")
                    .append("Content-Disposition: form-data;name=\"Action\"\r\n\r\nFileUL\r\n")
                    .append("--" + boundary + "\r\n");
            strBuf.append("Content-Disposition: form-data;name=\"myfile\";filename=\"")
                    .append(fileLocation.getName()).append("\"\r\n");
            strBuf.append("Content-Type:application/octet-stream\r\n\r\n");
            ds.write(strBuf.toString().getBytes());

            DataInputStream fStream = new DataInputStream(new FileInputStream(fileLocation));
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            // The file is copied in 1024-byte chunks, and the count that read returns decides how
            // many bytes of each chunk are written, so the last, shorter chunk is written exactly.
            while ((length = fStream.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
            }
            ds.write("\r\n".getBytes());
            fStream.close();

            // The closing delimiter is the boundary with a trailing "--", which ends the multipart
            // body.
            ds.write(("\r\n--" + boundary + "--\r\n").getBytes());
            ds.flush();
            ds.close();

            // getInputStream completes the request, and for an HTTP error status it throws, which
            // leaves the result at "0". Only the first line of the response is read.
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line = in.readLine();
            if (line != null)
                seqNo = line;
        } catch (Exception ee) {
            Log.e(TAG, "HttpPostUtil::upload " + ee.toString());
        }

        return seqNo;
    }
}

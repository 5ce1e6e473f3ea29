/*
 * Stand-in for the remote streamer's side of gamepad profile sync, as the engine stand-in's remote side.
 * It holds the profile files (.xml) and thumbnails (.png) the remote has for the run: those a test puts
 * there and those the app uploads (nativeSendProfileData). It answers the client's profile request
 * (pluginId 0, msgType 23, wparam 0; lparam 0 list, 1 one file, 2 delete; the file name NUL-padded in res)
 * with a data message: header (pluginId 0, msgType 252), the file name, and a body whose int at 76 is the
 * type (0 list, 1 xml, 2 png), at 80 the payload length, the payload from 84 (for the list, the names
 * each followed by a NUL). Ints little-endian, as the streamer writes them. Engine.reset() registers it.
 */
package com.galsario.standin;

import com.galsario.remote.bean.SessionCmdBean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProfileSyncRemote implements Engine.CommandResponder {

    private static final int CLIENT_REQUEST = 23;
    private static final int PROFILE = 0;
    private static final int LIST = 0;
    private static final int FILE = 1;
    private static final int DELETE = 2;
    private static final int DATA_REPLY = 252;
    private static final int PAYLOAD_OFFSET = 84;

    private static final Map<String, byte[]> files = new LinkedHashMap<>();
    private static int uploadsSeen;

    private ProfileSyncRemote() {
    }

    /** Forgets every file the remote held: each run starts from here. */
    static synchronized ProfileSyncRemote reset() {
        files.clear();
        uploadsSeen = 0;
        return new ProfileSyncRemote();
    }

    /** Puts a file on the remote, as if another device had synced it there. */
    public static synchronized void put(String name, byte[] content) {
        files.put(name, content.clone());
    }

    /** The file the remote holds under this name, or null. */
    public static synchronized byte[] get(String name) {
        takeUploads();
        return files.get(name);
    }

    /** The names of the files the remote holds. */
    public static synchronized List<String> names() {
        takeUploads();
        return new ArrayList<>(files.keySet());
    }

    @Override
    public void onCommand(SessionCmdBean sent) {
        if (sent.getPluginId() != 0 || sent.getMsgType() != CLIENT_REQUEST || sent.getWparam() != PROFILE) {
            return;
        }
        synchronized (ProfileSyncRemote.class) {
            takeUploads();
            String name = nameOf(sent.getRes());
            switch (sent.getLparam()) {
                case LIST: {
                    StringBuilder list = new StringBuilder();
                    for (String held : files.keySet()) {
                        list.append(held).append('\0');
                    }
                    reply("", LIST, list.toString().getBytes(StandardCharsets.UTF_8));
                    break;
                }
                case FILE:
                    if (files.containsKey(name)) {
                        reply(name, name.endsWith(".png") ? 2 : 1, files.get(name));
                    }
                    break;
                case DELETE:
                    files.remove(name);
                    break;
                default:
                    break;
            }
        }
    }

    /** Files the app uploaded since the last look, in the order it sent them. */
    private static void takeUploads() {
        List<Engine.Call> uploads = Engine.calls("nativeSendProfileData");
        for (int i = uploadsSeen; i < uploads.size(); i++) {
            Engine.Call call = uploads.get(i);
            files.put((String) call.args.get(0), ((byte[]) call.args.get(2)).clone());
        }
        uploadsSeen = uploads.size();
    }

    private static String nameOf(byte[] res) {
        if (res == null) {
            return "";
        }
        int end = 0;
        while (end < res.length && res[end] != 0) {
            end++;
        }
        return new String(res, 0, end, StandardCharsets.UTF_8);
    }

    private static void reply(String name, int type, byte[] payload) {
        ByteBuffer body = ByteBuffer.allocate(PAYLOAD_OFFSET + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        body.putInt(76, type);
        body.putInt(80, payload.length);
        body.position(PAYLOAD_OFFSET);
        body.put(payload);
        Engine.sendData(0, DATA_REPLY, name.getBytes(StandardCharsets.UTF_8), body.array());
    }
}

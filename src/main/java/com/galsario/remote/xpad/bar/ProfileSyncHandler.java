/*
 * Holds the static state for syncing game profiles with the server and sends the sync commands.
 * initialize derives a per-account folder with profiles and thumbs subfolders, stores the listener
 * and asks for the profile list. The paths it sets are used by the list, read and write helpers,
 * so it must run before them. registerReceiver adds a ProfileDataHandler under headerKey, and that
 * handler calls back into the send, request, write and notify methods as replies arrive.
 * isServerSupported records a too-old server, after which sendProfile and deleteProfile do
 * nothing.
 */
package com.galsario.remote.xpad.bar;

import android.content.Context;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.bean.SessionDataBean;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.security.CryptoUtils;
import com.galsario.remote.session.receiver.DataMessageReceiver;
import com.galsario.remote.utils.Spid;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class ProfileSyncHandler
{
    /**
     * Key under which the data receiver routes profile messages, built from codeZeroAlt and
     * headerLength252. Registering and unregistering use the same key.
     */
    private static final String headerKey = SessionDataBean.getHeaderString(XpadConsts.codeZeroAlt, XpadConsts.headerLength252);
    private static ProfileSyncListener listener;
    private static String profilePath;
    private static boolean syncAllowed = true;
    private static String thumbPath;
    private static File profileDir;
    /**
     * Set by isServerSupported for an old server; nothing here clears it again.
     */
    private static boolean versionTooOld;

    public interface ProfileSyncListener
    {
        public void onSyncComplete();
        public void onSyncStart();
    }

    public ProfileSyncHandler()
    {
    }

    /**
     * Sends the profile file and then its .png thumbnail, skipping each one that cannot be read.
     */
    public static void sendProfile(String name)
    {
        if(true == versionTooOld)
            return;
        byte[] data = ProfileSyncHandler.readProfileFile(name);
        if(data != null)
            JNILib.nativeSendProfileData(name, data.length, data);
        name = name.replace(".xml", ".png");
        data = ProfileSyncHandler.readProfileFile(name);
        if(data != null)
            JNILib.nativeSendProfileData(name, data.length, data);
    }

    /**
     * Asks the server to delete both the profile and its .png thumbnail.
     */
    public static void deleteProfile(String name) {
        if (true == versionTooOld)
            return;

        ProfileSyncHandler.requestProfileDelete(name);
        name = name.replace(".xml", ".png");
        ProfileSyncHandler.requestProfileDelete(name);
    }

    public static void initialize(Context context, ProfileSyncListener syncListener) {
        File root = ProfileSyncHandler.getSyncRoot(context);
        String rootPath = root.getAbsolutePath();
        ProfileSyncHandler.profileDir = new File(rootPath + File.separator + "profiles");
        ProfileSyncHandler.profilePath = ProfileSyncHandler.profileDir.getAbsolutePath();
        ProfileSyncHandler.thumbPath = new File(rootPath + File.separator + "thumbs").getAbsolutePath();
        ProfileSyncHandler.listener = syncListener;
        ProfileSyncHandler.requestProfileList();
    }

    /**
     * The folder name is the MD5 hex of the Spid value plus CSG, so each account gets its own
     * folder under the app's private csg directory. If hashing throws, the name stays empty and
     * the root becomes the csg directory itself.
     */
    public static File getSyncRoot(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        String spid = preferences.getSpid();
        spid = new Spid(spid).getValue();
        String dirName = "";
        try {
            dirName = CryptoUtils.md5Hex((spid + "CSG").getBytes());
        }
        catch(Exception ignored) {
        }

        String path = context.getDir("csg", 0).getAbsolutePath() + File.separator + dirName;
        return new File(path);
    }

    /**
     * Lists plain file names in the profile folder only. Thumbnails live in the thumbs folder and
     * are not included.
     */
    public static ArrayList<String> listProfileNames() {
        ArrayList<String> names = new ArrayList<String>();
        File[] files = ProfileSyncHandler.profileDir.listFiles();
        int count = files.length;
        int index;
        for(index = 0; index < count; ++index) {
            File file = files[index];
            if(!file.isDirectory()) {
                names.add(file.getName());
            }
        }

        return names;
    }

    public static boolean isServerSupported(ServerInfoBean serverInfo) {
        // Servers older than this version cannot sync profiles
        if(serverInfo.getVersion() < 33751296) {
            ProfileSyncHandler.versionTooOld = true;
            return false;
        }

        return ProfileSyncHandler.syncAllowed;
    }

    /**
     * Reads a whole file, choosing the folder by a case-insensitive .xml or .png suffix. Returns
     * null for any other suffix, for a short read or on any I/O error.
     */
    public static byte[] readProfileFile(String name) {
        byte[] result = null;
        try {
            File file;
            if(name.toLowerCase().endsWith(".xml")) {
                file = new File(ProfileSyncHandler.profilePath + File.separator + name);
            }
            else if(name.toLowerCase().endsWith(".png")) {
                file = new File(ProfileSyncHandler.thumbPath + File.separator + name);
            }
            else {
                file = null;
            }

            if(file != null) {
                int length = ((int)file.length());
                if(((long)length) <= 2147483647) {
                    byte[] buffer = new byte[length];
                    InputStream stream = new FileInputStream(file);
                    int offset;
                    int read;
                    // read may return fewer bytes than asked for, so the loop keeps filling from
                    // the current offset until the buffer is full or the stream ends.
                    for(offset = 0; offset < length; offset += read) {
                        read = stream.read(buffer, offset, length - offset);
                        if(read < 0) {
                            break;
                        }
                    }

                    if(offset < length) {
                        return result;
                    }

                    stream.close();
                    return buffer;
                }
            }
        }
        catch(Exception ignored) {
        }

        return result;
    }

    public static void notifyListenerDone() {
        if(ProfileSyncHandler.listener != null)
            ProfileSyncHandler.listener.onSyncComplete();
    }

    /**
     * Writes the received bytes into the profile or thumbs folder, chosen by a case-sensitive
     * suffix, copying in 5120-byte chunks. Errors are printed and not reported to the caller.
     */
    public static void writeProfileFile(String name, byte[] data) {
        FileOutputStream output = null;
        try {
            // Only plain file names may be written into the profile folders
            if(!new File(name).getName().equals(name)) {
                return;
            }

            ByteArrayInputStream input = new ByteArrayInputStream(data);
            if(name.endsWith(".xml")) {
                output = new FileOutputStream(ProfileSyncHandler.profilePath + File.separator + name);
            }
            else if(name.endsWith(".png")) {
                output = new FileOutputStream(ProfileSyncHandler.thumbPath + File.separator + name);
            }

            byte[] buffer = new byte[5120];
            while(true) {
                int read = input.read(buffer);
                if(read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }

            output.flush();
            output.close();
            input.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each command sends enum ordinals as codes: message type CLIENT_REQUEST (23), request type
     * PROFILE (0) and profile request FILE (1), with the name's bytes attached.
     */
    public static void requestProfileFile(String name) {
        SessionCmdBean command = new SessionCmdBean();
        command.setPluginId(((short)(XpadConsts.codeZeroAlt)));
        command.setMsgType(((short)(XpadConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_CLIENT_REQUEST.ordinal())));
        command.setWparam(XpadConsts.CLIENT_REQ_TYPE.CLIENT_REQ_TYPE_PROFILE.ordinal());
        command.setLparam(XpadConsts.CLIENT_REQ_PROFILE.CLIENT_REQ_PROFILE_FILE.ordinal());
        command.setRes(name.getBytes());
        JNILib.nativeSessionCmdSend(command);
    }

    /**
     * Same command with LIST (0) and no name attached.
     */
    public static void requestProfileList() {
        SessionCmdBean command = new SessionCmdBean();
        command.setPluginId(((short)(XpadConsts.codeZeroAlt)));
        command.setMsgType(((short)(XpadConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_CLIENT_REQUEST.ordinal())));
        command.setWparam(XpadConsts.CLIENT_REQ_TYPE.CLIENT_REQ_TYPE_PROFILE.ordinal());
        command.setLparam(XpadConsts.CLIENT_REQ_PROFILE.CLIENT_REQ_PROFILE_LIST.ordinal());
        JNILib.nativeSessionCmdSend(command);
    }

    /**
     * Same command with DELETE (2) and the file name attached.
     */
    public static void requestProfileDelete(String name) {
        SessionCmdBean command = new SessionCmdBean();
        command.setPluginId(((short)(XpadConsts.codeZeroAlt)));
        command.setMsgType(((short)(XpadConsts.CMD_DESKTOP_TYPE_ENUM.CMD_DESKTOP_TYPE_CLIENT_REQUEST.ordinal())));
        command.setWparam(XpadConsts.CLIENT_REQ_TYPE.CLIENT_REQ_TYPE_PROFILE.ordinal());
        command.setLparam(XpadConsts.CLIENT_REQ_PROFILE.CLIENT_REQ_PROFILE_DELETE.ordinal());
        command.setRes(name.getBytes());
        JNILib.nativeSessionCmdSend(command);
    }

    /**
     * Pushes each listed file that can be read. Unreadable names are skipped without notice, and a
     * null or empty list does nothing.
     */
    public static void sendProfiles(ArrayList<String> names) {
        if(names == null || names.size() == 0) {
            return;
        }

        Iterator<String> iterator = names.iterator();
        while(true) {
            if(!iterator.hasNext())
                return;
            String name = iterator.next();
            byte[] data = ProfileSyncHandler.readProfileFile(name);
            if(data == null)
                continue;
            JNILib.nativeSendProfileData(name, data.length, data);
        }
    }

    /**
     * Each call registers a new ProfileDataHandler, so its pendingFiles starts out null.
     */
    public static void registerReceiver(DataMessageReceiver receiver) {
        if(receiver != null) {
            ProfileDataHandler handler = new ProfileDataHandler();
            receiver.registerHandler(ProfileSyncHandler.headerKey, handler);
        }
    }

    /**
     * This value is what isServerSupported returns for a server that is new enough.
     */
    public static void setSyncAllowed(boolean allowed) {
        ProfileSyncHandler.syncAllowed = allowed;
    }

    public static void unregisterReceiver(DataMessageReceiver receiver) {
        if(receiver != null)
            receiver.unregisterHandler(ProfileSyncHandler.headerKey);
    }
}

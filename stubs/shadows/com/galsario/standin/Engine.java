/*
 * Stand-in for the native engine iris-jni (with the codec libraries it loads): a plain Java object that
 * the Robolectric shadows of JNILib, SessionContext, the video renderers and SystemInfo hand their calls
 * to. It answers from the one description of remote computers (RemoteComputers): discovery on the LAN,
 * connecting with the computer's password, and a session whose blocking reads wait until it stops.
 * Every call it gets is kept in order, so a run can read what the app sent (input, commands, options).
 * The licence (tamper) check nativeSetContext always answers false.
 */
package com.galsario.standin;

import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.bean.ServerInfoBean;
import com.galsario.remote.bean.SessionCmdBean;
import com.galsario.remote.bean.SessionDataBean;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class Engine {

    /** One call the app made into the engine. */
    public static final class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, Object... args) {
            this.name = name;
            this.args = Collections.unmodifiableList(Arrays.asList(args));
        }

        public int intArg(int i) {
            return ((Number) args.get(i)).intValue();
        }

        public long longArg(int i) {
            return ((Number) args.get(i)).longValue();
        }

        @Override
        public String toString() {
            return name + args;
        }
    }

    /** Versions of the remote streamer the engine reports at connect (packed major.minor.patch.build). */
    public static final int STREAMER_VERSION = 0x02050000;
    public static final String STREAMER_VERSION_STR = "2.5.0.0";

    /** Connect answers MainActivity.handleConnectError knows. */
    public static final int CONNECT_OK = 0;
    public static final int CONNECT_FAILED = -70;
    public static final int CONNECT_PASSWORD_REQUIRED = -94;
    public static final int CONNECT_WRONG_PASSWORD = -93;
    public static final int CONNECT_OS_CREDENTIALS_REQUIRED = -71;
    public static final int CONNECT_OS_LOGON_FAILED = 12;
    public static final int CONNECT_PERSONAL_CODE_REJECTED = 13;

    private static final Object END = new Object();

    private static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private static final Map<Integer, Integer> options = Collections.synchronizedMap(new HashMap<>());
    private static LinkedBlockingQueue<Object> discovered = new LinkedBlockingQueue<>();
    /** Discovery's answers not yet read, or read but not yet handed on by the reader. */
    private static final Object discoveryLock = new Object();
    private static int unread;
    private static boolean handedOut;
    private static boolean discoveryClosed;
    private static LinkedBlockingQueue<Object> commands = new LinkedBlockingQueue<>();
    private static LinkedBlockingQueue<Object> data = new LinkedBlockingQueue<>();
    private static volatile byte[] dataPayload;
    private static volatile CountDownLatch sessionEnd = new CountDownLatch(0);
    private static volatile int sessionEndStatus = -2;
    private static volatile RemoteComputers.Computer connected;
    private static volatile boolean rendering;
    private static volatile int renderType = 1;
    private static volatile int frame;
    private static final List<CommandResponder> responders = Collections.synchronizedList(new ArrayList<>());

    /** Answers a command the app sends, the way the remote streamer's plugins would. */
    public interface CommandResponder {
        void onCommand(SessionCmdBean sent);
    }

    static {
        addRemotePlugins();
    }

    private Engine() {
    }

    /** The remote streamer's plugins, which answer whenever a session runs. */
    private static void addRemotePlugins() {
        responders.add(new WhiteboardPlugin());
        responders.add(ProfileSyncRemote.reset());
    }

    /** Forgets every call and any session: each test starts from here. */
    public static synchronized void reset() {
        calls.clear();
        options.clear();
        responders.clear();
        addRemotePlugins();
        synchronized (discoveryLock) {
            discovered.add(END);
            discovered = new LinkedBlockingQueue<>();
            unread = 0;
            handedOut = false;
            discoveryClosed = false;
            discoveryLock.notifyAll();
        }
        endSession(-2);
        commands = new LinkedBlockingQueue<>();
        data = new LinkedBlockingQueue<>();
        dataPayload = null;
        connected = null;
        renderType = 1;
        frame = 0;
    }

    static void record(String name, Object... args) {
        calls.add(new Call(name, args));
    }

    /** Every call so far, in order. */
    public static List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The calls of one native method, in order. */
    public static List<Call> calls(String name) {
        List<Call> list = new ArrayList<>();
        for (Call c : calls()) {
            if (c.name.equals(name)) {
                list.add(c);
            }
        }
        return list;
    }

    public static Integer option(int type) {
        return options.get(type);
    }

    public static RemoteComputers.Computer connectedComputer() {
        return connected;
    }

    public static void addResponder(CommandResponder responder) {
        responders.add(responder);
    }

    // ---- licence and options

    static boolean setContext() {
        record("nativeSetContext");
        return false;
    }

    static void setOption(int type, int value) {
        record("nativeSetOption", type, value);
        options.put(type, value);
    }

    // ---- discovery

    /** Discovery listens on the local network, where the computers that are on announce themselves. */
    static void discoveryInit() {
        record("nativeDiscoveryInit");
        synchronized (discoveryLock) {
            if (discoveryClosed) {
                discovered = new LinkedBlockingQueue<>();
                unread = 0;
                handedOut = false;
                discoveryClosed = false;
            }
        }
        announce(lanComputersOn());
    }

    static void discoveryClose(boolean byebye) {
        record("nativeDiscoveryClose", byebye);
        synchronized (discoveryLock) {
            discoveryClosed = true;
            discovered.add(END);
        }
    }

    private static void announce(List<ServerBean> found) {
        synchronized (discoveryLock) {
            unread += found.size();
            discovered.addAll(found);
        }
    }

    /** A probe lasts until discovery has read and handed on its answers (here at most 2 s). */
    private static void awaitAnswersRead() {
        long end = System.currentTimeMillis() + 2000;
        synchronized (discoveryLock) {
            long left;
            while (unread > 0 && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    discoveryLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** The LAN computers that are on answer a probe of the local network. */
    static ServerBean[] localProbe(long address, int timeout, byte[] key) {
        record("nativeLocalProbeServer", address, timeout, key);
        List<ServerBean> found = lanComputersOn();
        announce(found);
        awaitAnswersRead();
        return found.toArray(new ServerBean[0]);
    }

    /**
     * Of the servers asked, those whose address belongs to a computer that is on answer; a probe of
     * all (broadcast) also reaches every LAN computer that is on, whose answers discovery reads.
     */
    static ServerBean[] liteHandshake(ServerBean[] servers, int timeout, boolean broadcast) {
        record("nativeLiteHandshake", servers == null ? 0 : servers.length, timeout, broadcast);
        List<ServerBean> found = new ArrayList<>();
        if (servers != null) {
            for (ServerBean s : servers) {
                RemoteComputers.Computer c = find(s);
                if (c != null && c.online) {
                    found.add(toBean(c));
                }
            }
        }
        announce(found);
        if (broadcast) {
            announce(lanComputersOn());
        }
        awaitAnswersRead();
        return found.toArray(new ServerBean[0]);
    }

    private static List<ServerBean> lanComputersOn() {
        List<ServerBean> list = new ArrayList<>();
        for (RemoteComputers.Computer c : RemoteComputers.all()) {
            if (c.lan && c.online) {
                list.add(toBean(c));
            }
        }
        return list;
    }

    /**
     * Blocks until a computer is found or discovery closes (false). The reader hands an answer on
     * before it asks for the next one.
     */
    static boolean getServerItem(ServerBean out) {
        LinkedBlockingQueue<Object> queue;
        synchronized (discoveryLock) {
            if (handedOut) {
                handedOut = false;
                unread--;
                discoveryLock.notifyAll();
            }
            queue = discovered;
        }
        try {
            Object next = queue.take();
            if (next == END) {
                queue.add(END);
                return false;
            }
            fill(out, (ServerBean) next);
            synchronized (discoveryLock) {
                handedOut = queue == discovered;
            }
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * The app passes the computer's address and its hardware address (6 bytes); the computer with that
     * hardware address, or else that address, wakes up.
     */
    static boolean wakeOnLan(String address, byte[] hardwareAddress, int port) {
        record("nativeWakeOnLAN", address, hardwareAddress, port);
        String mac = macString(hardwareAddress);
        boolean woken = false;
        for (RemoteComputers.Computer c : RemoteComputers.all()) {
            if ((!c.mac.isEmpty() && c.mac.equalsIgnoreCase(mac)) || (mac.isEmpty() && c.ip.equals(address))) {
                c.online = true;
                woken = true;
            }
        }
        return woken;
    }

    private static byte[] sha1(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String macString(byte[] mac) {
        if (mac == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    // ---- connect

    static int connect(ServerBean server, boolean benchmark, ServerInfoBean info) {
        record("nativeConnectToServer", server == null ? null : server.getMacUid(), benchmark);
        RemoteComputers.Computer c = find(server);
        if (c == null || !c.online) {
            return CONNECT_FAILED;
        }
        if (c.needsPassword()) {
            String given = server.getMacPwd();
            if (given == null || given.isEmpty()) {
                return CONNECT_PASSWORD_REQUIRED;
            }
            if (!given.equals(c.password)) {
                return CONNECT_WRONG_PASSWORD;
            }
        }
        // The computer's own sign-in: asked while none is sent, refused when it is not the computer's.
        if (!c.osAccount.isEmpty()) {
            String account = server.getMacOsAcct();
            if ((account == null || account.isEmpty()) && (server.getMacOsPwd() == null || server.getMacOsPwd().isEmpty())) {
                return CONNECT_OS_CREDENTIALS_REQUIRED;
            }
            if (!c.osAccount.equals(account) || !c.osPassword.equals(server.getMacOsPwd())) {
                return CONNECT_OS_LOGON_FAILED;
            }
        }
        // The app sends the SHA-1 digest of the personal code.
        if (!c.personalCode.isEmpty() && !Arrays.equals(sha1(c.personalCode), server.getMacPersonalCode())) {
            return CONNECT_PERSONAL_CODE_REJECTED;
        }
        info.setWidth(c.width);
        info.setHeight(c.height);
        info.setType(c.os);
        info.setVersion(STREAMER_VERSION);
        info.setVersionStr(STREAMER_VERSION_STR);
        connected = c;
        return CONNECT_OK;
    }

    // ---- session

    static synchronized void sessionStart() {
        record("nativeSessionStart");
        commands = new LinkedBlockingQueue<>();
        data = new LinkedBlockingQueue<>();
        sessionEnd = new CountDownLatch(1);
        sessionEndStatus = -2;
    }

    /** Blocks for the whole session; returns how it ended (-2 cancel, -3 dropped, -5 user switch). */
    static int sessionStatusWait() {
        try {
            sessionEnd.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sessionEndStatus;
    }

    static void sessionStop() {
        record("nativeSessionStop");
        endSession(-2);
    }

    /** The remote side ends the session (e.g. -3 connection dropped). */
    public static void dropSession(int status) {
        endSession(status);
    }

    private static synchronized void endSession(int status) {
        if (sessionEnd.getCount() > 0) {
            sessionEndStatus = status;
        }
        sessionEnd.countDown();
        commands.add(END);
        data.add(END);
        rendering = false;
        connected = null;
    }

    public static boolean isSessionRunning() {
        return sessionEnd.getCount() > 0;
    }

    /** The remote sends a command to the app (what nativeSessionCmdRead returns next). */
    public static void sendCommand(int pluginId, int msgType, int wparam, int lparam, byte[] res) {
        SessionCmdBean bean = new SessionCmdBean();
        bean.setPluginId((short) pluginId);
        bean.setMsgType((short) msgType);
        bean.setWparam(wparam);
        bean.setLparam(lparam);
        if (res != null) {
            bean.setRes(res);
        }
        commands.add(bean);
    }

    /** Each read is kept as it starts: one more read means the reader handled the command before it. */
    static boolean cmdRead(SessionCmdBean out) {
        record("nativeSessionCmdRead");
        try {
            Object next = commands.take();
            if (next == END) {
                commands.add(END);
                return false;
            }
            SessionCmdBean in = (SessionCmdBean) next;
            out.setPluginId((short) in.getPluginId());
            out.setMsgType((short) in.getMsgType());
            out.setWparam(in.getWparam());
            out.setLparam(in.getLparam());
            if (in.getRes() != null) {
                out.setRes(in.getRes());
            }
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    static boolean cmdSend(SessionCmdBean cmd) {
        record("nativeSessionCmdSend", cmd.getPluginId(), cmd.getMsgType(), cmd.getWparam(), cmd.getLparam(),
                cmd.getRes() == null ? null : cmd.getRes().clone());
        List<CommandResponder> list;
        synchronized (responders) {
            list = new ArrayList<>(responders);
        }
        for (CommandResponder r : list) {
            r.onCommand(cmd);
        }
        return isSessionRunning();
    }

    /** The remote sends a data message: header (pluginId, msgType), name and body. */
    public static void sendData(int pluginId, int msgType, byte[] name, byte[] body) {
        SessionDataBean bean = new SessionDataBean();
        bean.setPluginId(pluginId);
        bean.setMsgType(msgType);
        bean.setData(name);
        data.add(new Object[] {bean, body});
    }

    static boolean dataRead(SessionDataBean out) {
        try {
            Object next = data.take();
            if (next == END) {
                data.add(END);
                return false;
            }
            Object[] message = (Object[]) next;
            SessionDataBean in = (SessionDataBean) message[0];
            byte[] body = (byte[]) message[1];
            out.setPluginId(in.getPluginId());
            out.setMsgType(in.getMsgType());
            out.setData(in.getData());
            setField(out, "datasize", body == null ? 0 : body.length);
            dataPayload = body;
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    static int getDataChannel(byte[] buffer, long length) {
        byte[] body = dataPayload;
        if (body == null) {
            return 0;
        }
        int n = (int) Math.min(Math.min(length, buffer.length), body.length);
        System.arraycopy(body, 0, buffer, 0, n);
        dataPayload = null;
        return n;
    }

    // ---- video

    static int renderType() {
        return renderType;
    }

    static void configRuntimeVideoMode(int type) {
        record("configRuntimeVideoMode", type);
        renderType = type;
    }

    static void renderStart() {
        record("videoRenderStart");
        rendering = true;
    }

    static void renderStop() {
        record("videoRenderStop");
        rendering = false;
    }

    static boolean isRendering() {
        return rendering && isSessionRunning();
    }

    /** Size of the remote screen of this session, or 0x0 without one. */
    static int[] screenSize() {
        RemoteComputers.Computer c = connected;
        return c == null ? new int[] {0, 0} : new int[] {c.width, c.height};
    }

    static int nextFrame() {
        return ++frame;
    }

    // ---- helpers

    static void sleep(long ms) {
        try {
            TimeUnit.MILLISECONDS.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static RemoteComputers.Computer find(ServerBean s) {
        if (s == null) {
            return null;
        }
        for (RemoteComputers.Computer c : RemoteComputers.all()) {
            if (s.getMacUid() != null && c.uid.equalsIgnoreCase(s.getMacUid())) {
                return c;
            }
        }
        for (RemoteComputers.Computer c : RemoteComputers.all()) {
            if (c.ip.equals(s.getMacIP()) && c.port == s.getMacPort()) {
                return c;
            }
        }
        return null;
    }

    static ServerBean toBean(RemoteComputers.Computer c) {
        ServerBean b = new ServerBean();
        b.setMacUid(c.uid);
        b.setMacName(c.name);
        b.setMacIP(c.ip);
        b.setMacPort(c.port);
        b.setMacOnline(c.online);
        b.macServerType = c.os;
        return b;
    }

    private static void fill(ServerBean out, ServerBean in) {
        out.setMacUid(in.getMacUid());
        out.setMacName(in.getMacName());
        out.setMacIP(in.getMacIP());
        out.setMacPort(in.getMacPort());
        out.setMacOnline(in.getMacOnline());
        out.macServerType = in.macServerType;
    }

    static void setField(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

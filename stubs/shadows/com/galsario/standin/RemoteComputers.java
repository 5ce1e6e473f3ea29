/*
 * Stand-in for the remote computers the app reaches: the one small description of them that both the
 * engine stand-in (LAN discovery, connect, session) and the Fulong stand-in server (the account's
 * computer list) read. Each run sets it up, from text or from a file named by -Dgalsario.computers.
 *
 * One computer per line, fields separated by ';' as key=value:
 *   name=Office PC;uid=0f3c-...;ip=127.0.0.1;port=6783;password=secret;size=1280x720;os=5;
 *   mac=00:11:22:33:44:55;account=user@example.com;lan=yes;online=yes;
 *   osaccount=ann;ospassword=os-secret;personalcode=1234;whiteboard=yes
 * os is the ServerBean server type (3 mac, 5 windows); account names the Fulong account the computer is
 * registered to (empty: not in the cloud); lan=yes makes discovery on the local network find it;
 * an empty password means none is asked. osaccount and ospassword are the computer's own sign-in and
 * personalcode its personal code, each asked at connect when given; whiteboard=no means its streamer
 * has no whiteboard plugin. Lines starting with '#' are comments.
 */
package com.galsario.standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RemoteComputers {

    /** One remote computer as the description gives it. */
    public static final class Computer {
        public String name;
        public String uid;
        public String ip = "127.0.0.1";
        public int port = 6783;
        public String password = "";
        public int width = 1280;
        public int height = 720;
        public int os = 5;
        public String mac = "";
        public String account = "";
        public boolean lan = true;
        public boolean online = true;
        public String osAccount = "";
        public String osPassword = "";
        public String personalCode = "";
        public boolean whiteboard = true;

        public boolean needsPassword() {
            return password != null && !password.isEmpty();
        }

        public boolean isRegisteredTo(String email) {
            return account != null && !account.isEmpty() && account.equalsIgnoreCase(email);
        }
    }

    private static volatile List<Computer> computers;

    private RemoteComputers() {
    }

    /** The computers of this run: those set last, else those of -Dgalsario.computers, else none. */
    public static synchronized List<Computer> all() {
        if (computers == null) {
            String file = System.getProperty("galsario.computers");
            computers = Collections.emptyList();
            if (file != null && !file.isEmpty()) {
                try {
                    computers = parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + file, e);
                }
            }
        }
        return computers;
    }

    public static synchronized void set(List<Computer> list) {
        computers = Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static void set(String description) {
        set(parse(description));
    }

    public static Computer byUid(String uid) {
        for (Computer c : all()) {
            if (c.uid.equalsIgnoreCase(uid)) {
                return c;
            }
        }
        return null;
    }

    public static List<Computer> registeredTo(String email) {
        List<Computer> list = new ArrayList<>();
        for (Computer c : all()) {
            if (c.isRegisteredTo(email)) {
                list.add(c);
            }
        }
        return list;
    }

    public static List<Computer> parse(String description) {
        List<Computer> list = new ArrayList<>();
        for (String line : description.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Map<String, String> f = new LinkedHashMap<>();
            for (String part : line.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    f.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
            Computer c = new Computer();
            c.name = f.getOrDefault("name", "Computer " + (list.size() + 1));
            c.uid = f.getOrDefault("uid", String.format("00000000-0000-0000-0000-%012d", list.size() + 1));
            c.ip = f.getOrDefault("ip", c.ip);
            c.port = Integer.parseInt(f.getOrDefault("port", String.valueOf(c.port)));
            c.password = f.getOrDefault("password", "");
            String size = f.getOrDefault("size", c.width + "x" + c.height);
            c.width = Integer.parseInt(size.substring(0, size.indexOf('x')));
            c.height = Integer.parseInt(size.substring(size.indexOf('x') + 1));
            c.os = Integer.parseInt(f.getOrDefault("os", String.valueOf(c.os)));
            c.mac = f.getOrDefault("mac", "");
            c.account = f.getOrDefault("account", "");
            c.lan = !"no".equalsIgnoreCase(f.getOrDefault("lan", "yes"));
            c.online = !"no".equalsIgnoreCase(f.getOrDefault("online", "yes"));
            c.osAccount = f.getOrDefault("osaccount", "");
            c.osPassword = f.getOrDefault("ospassword", "");
            c.personalCode = f.getOrDefault("personalcode", "");
            c.whiteboard = !"no".equalsIgnoreCase(f.getOrDefault("whiteboard", "yes"));
            list.add(c);
        }
        return list;
    }
}

/*
 * Stand-in for the Fulong cloud server (the account and computer-list service under /api/fulong/v2/).
 * A small HTTPS server on 127.0.0.1 at a free port, with a self-signed certificate made at start. It
 * keeps accounts, sessions and policies in memory for the run; the computers of an account come from
 * RemoteComputers, the one description the engine stand-in reads too. It is also a licence server,
 * and as such it grants no feature: features always answers an empty list.
 *
 * Tests start it with FulongServer.start() and add accounts through the methods below; the start command
 * runs main(), which takes accounts as email:password arguments and prints the URL to give the app.
 */
package com.galsario.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.helpers.DefaultHandler;

public final class FulongServer implements Closeable {

    private static final String BASE = "/api/fulong/v2/";
    /** Marker the app puts between an e-mail and its spid; the account is the part before it. */
    private static final String SPID_MARKER = "@@@@@@";

    public static final String FLAG_ONE_TIME_PASSWORD = "ONE_TIME_PASSWORD";
    public static final String FLAG_DATA_FLOW = "DA_FLOW_201305";

    private static final class Team {
        String id;
        String name;
        String owner;
        String role;
        String status;
        String timeLeft;                   // seconds left, empty when the team does not expire
    }

    private static final class Account {
        String email;
        String passwordHash;               // hex SHA-1 of the password, null until one is set
        String activationHash;             // hex SHA-1 of the activation code while activation is due
        final List<String> flags = new ArrayList<>();
        final Set<String> sessionPasswords = new HashSet<>();
        final Set<String> devices = new HashSet<>();
        final List<Team> teams = new ArrayList<>();
        String passcode;                   // second factor, null when none is asked
        boolean savePassword = true;
        int frameRate = 30;
        int sessionIdle = 0;
        boolean antiCapture = false;
        int policyVersion = 1;
        boolean policyChanged = false;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> verifyKeys = new HashMap<>();     // verify key -> account e-mail
    private final Map<String, Integer> failures = new HashMap<>();      // endpoint -> status of its next answer
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final FulongCertificate identity;

    private FulongServer() throws IOException {
        try {
            identity = new FulongCertificate("127.0.0.1");
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot make the server certificate", e);
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(identity.sslContext));
        server.createContext(BASE, this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at a free port (and lets the app read its error answers as on Android). */
    public static FulongServer start() throws IOException {
        AndroidHttps.install();
        return new FulongServer();
    }

    /** The address to give the app (FulongContext.setApiAddress / the STE login URL field). */
    public String getUrl() {
        return "https://127.0.0.1:" + getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public X509Certificate getCertificate() {
        return identity.certificate;
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    /* ---------------------------------------------------------------- accounts, for tests */

    /** Adds an activated account, or replaces the password of an existing one. */
    public synchronized void addAccount(String email, String password) {
        account(email, true).passwordHash = sha1Hex(password);
    }

    /**
     * The account must be activated with this code before it can sign in: verify answers 423, and activate
     * or initpassword with the code's hex SHA-1 clear it. An account that does not exist yet is created
     * without a password (its first password comes through initpassword, so activate keeps its code).
     */
    public synchronized void setActivationCode(String email, String code) {
        account(email, true).activationHash = sha1Hex(code);
    }

    /** Adds a flag (e.g. FLAG_ONE_TIME_PASSWORD, FLAG_DATA_FLOW) to the account's answers. */
    public synchronized void addFlag(String email, String flag) {
        account(email, true).flags.add(flag);
    }

    /** Asks a second factor at sign-in: verify answers 406 with a VERIFY_KEY until the passcode is sent. */
    public synchronized void setPasscode(String email, String passcode) {
        account(email, true).passcode = passcode;
    }

    /** Sets the account's policy; the next computer list tells the app that the policy changed. */
    public synchronized void setPolicy(String email, boolean savePassword, int frameRate, int sessionIdle,
                                       boolean antiCapture) {
        Account a = account(email, true);
        a.savePassword = savePassword;
        a.frameRate = frameRate;
        a.sessionIdle = sessionIdle;
        a.antiCapture = antiCapture;
        a.policyVersion++;
        a.policyChanged = true;
    }

    /** A team of the account, with the user's status in it and its seconds left ("" when it does not expire). */
    public synchronized void addTeam(String email, String teamId, String name, String owner, String role,
                                     String status, String timeLeft) {
        Team t = new Team();
        t.id = teamId;
        t.name = name;
        t.owner = owner;
        t.role = role;
        t.status = status;
        t.timeLeft = timeLeft;
        account(email, true).teams.add(t);
    }

    public synchronized boolean hasAccount(String email) {
        return account(email, false) != null;
    }

    public synchronized boolean isActivated(String email) {
        Account a = account(email, false);
        return a != null && a.activationHash == null;
    }

    /** True when the account's password is this one (e.g. after initpassword). */
    public synchronized boolean checkPassword(String email, String password) {
        Account a = account(email, false);
        return a != null && a.passwordHash != null && a.passwordHash.equals(sha1Hex(password));
    }

    /** The devices (dev_uuid) that signed in to or activated the account. */
    public synchronized Set<String> getDevices(String email) {
        Account a = account(email, false);
        return a == null ? new HashSet<>() : new HashSet<>(a.devices);
    }

    /**
     * The next call to this endpoint (e.g. "verify", "servers.xml") is answered with this status and an
     * error body, as the server does when it is down (500) or refuses the call; later calls are served.
     */
    public synchronized void failNext(String endpoint, int status) {
        failures.put(endpoint, status);
    }

    /* ---------------------------------------------------------------- HTTP */

    private static final class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getPath().substring(BASE.length());
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(method) && (contentType == null || contentType.startsWith("application/x-www-form"))) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                answer = route(method, path, params, body,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (RuntimeException e) {
            answer = errors(500, "Internal error: " + e);
        }
        byte[] out = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Answer route(String method, String path, Map<String, String> params, byte[] body, String auth) {
        String endpoint = path.startsWith("rmsrs/") ? "rmsrs" : path;
        Integer failure = failures.remove(endpoint);
        if (failure != null) {
            return errors(failure, "Service unavailable");
        }
        switch (endpoint) {
            case "verify":
                return "POST".equals(method) ? verify(params) : notAllowed();
            case "user":
                return "POST".equals(method) ? signUp(params) : notAllowed();
            case "reset":
                return "GET".equals(method) ? reset(params) : notAllowed();
            case "activate":
                return "PUT".equals(method) ? activate(body, auth) : notAllowed();
            case "initpassword":
                return "POST".equals(method) ? initPassword(params, auth) : notAllowed();
            default:
                break;
        }
        Account a = authenticate(auth);
        boolean known = endpoint.equals("features") || endpoint.equals("getpolicy") || endpoint.equals("servers.xml")
                || endpoint.equals("teams") || endpoint.equals("rmsrs");
        if (!known) {
            return errors(404, "Not found");
        }
        if (a == null) {
            return errors(401, "Authentication required");
        }
        if (a.activationHash != null) {
            return errors(423, "Account is not activated", a.flags);
        }
        switch (endpoint) {
            case "features":
                return "GET".equals(method) ? features() : notAllowed();
            case "getpolicy":
                return "GET".equals(method) ? policy(a) : notAllowed();
            case "servers.xml":
                return "GET".equals(method) ? servers(a, params) : notAllowed();
            case "teams":
                return "GET".equals(method) ? teams(a) : notAllowed();
            default:
                return "DELETE".equals(method) ? removeServer(a, path.substring("rmsrs/".length())) : notAllowed();
        }
    }

    /** POST verify: email, password (or passcode and verifykey), dev_uuid. An unknown account is not found (404). */
    private Answer verify(Map<String, String> p) {
        Account a;
        String verifyKey = p.get("verifykey");
        if (verifyKey != null && !verifyKey.isEmpty()) {
            a = account(verifyKeys.get(verifyKey), false);
            if (a == null || a.passcode == null || !a.passcode.equals(p.get("passcode"))) {
                return errors(401, "Incorrect passcode");
            }
            verifyKeys.remove(verifyKey);
        } else {
            a = account(p.get("email"), false);
            if (a == null) {
                return errors(404, List.of(), null, "");
            }
            if (!credentialOk(a, p.get("password"))) {
                return errors(401, "Incorrect email or password");
            }
            if (a.activationHash != null) {
                return errors(423, "Account is not activated", a.flags);
            }
            if (a.passcode != null) {
                String key = randomHex(8);
                verifyKeys.put(key, a.email);
                return errors(406, List.of("Passcode required"), null, "<flag name=\"VERIFY_KEY\">" + key + "</flag>");
            }
        }
        if (p.get("dev_uuid") != null) {
            a.devices.add(p.get("dev_uuid"));
        }
        String sessionPassword = randomHex(16);
        a.sessionPasswords.add(sessionPassword);
        return ok("<user activated=\"yes\" sc_uuid=\"" + UUID.randomUUID() + "\" sessionpwd=\"" + sessionPassword
                + "\" update_policy=\"" + (a.policyChanged ? 1 : 0) + "\"/>");
    }

    /** POST user: email, password, password_confirmation. */
    private Answer signUp(Map<String, String> p) {
        String email = p.get("email");
        String password = p.get("password");
        List<String> problems = new ArrayList<>();
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            problems.add("Email is invalid");
        } else if (account(email, false) != null) {
            problems.add("Email has already been taken");
        }
        if (password == null || password.isEmpty()) {
            problems.add("Password can't be blank");
        } else if (!password.equals(p.get("password_confirmation"))) {
            problems.add("Password doesn't match confirmation");
        }
        if (!problems.isEmpty()) {
            return errors(422, problems, null, "");
        }
        addAccount(email, password);
        return ok("");
    }

    /** GET reset?email=: the account must exist (the mail itself is not sent here). */
    private Answer reset(Map<String, String> p) {
        String email = p.get("email");
        if (email == null || email.isEmpty()) {
            return errors(422, "Email can't be blank");
        }
        return account(email, false) == null ? errors(404, "No account with this email") : ok("");
    }

    /** PUT activate: XML body with username, dev_uuid and tokenhash (hex SHA-1 of the activation code). */
    private Answer activate(byte[] body, String auth) {
        Document doc;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            doc = builder.parse(new ByteArrayInputStream(body));
        } catch (Exception e) {
            return errors(422, "Malformed activation request");
        }
        Account a = account(text(doc, "username"), false);
        if (a == null || !credentialOk(a, basicPassword(auth, a))) {
            return errors(401, "Incorrect email or password");
        }
        if (a.activationHash == null) {
            return errors(422, "Account is already activated");
        }
        if (!a.activationHash.equalsIgnoreCase(text(doc, "tokenhash"))) {
            return errors(422, "Invalid activation code");
        }
        // An account without a password keeps the code for initpassword, which sets its first password (200);
        // one that has a password is active at once, with no password step (202).
        if (a.passwordHash != null) {
            a.activationHash = null;
        }
        String device = text(doc, "dev_uuid");
        if (device != null) {
            a.devices.add(URLDecoder.decode(device, StandardCharsets.UTF_8));
        }
        return new Answer(a.passwordHash != null ? 202 : 200, "");
    }

    /**
     * POST initpassword: email, tokenhash (hex SHA-1 of the one-time code), then password (hex SHA-1 of the
     * new password) or passwordv1 (the new password itself, data-flow accounts), dev_uuid.
     */
    private Answer initPassword(Map<String, String> p, String auth) {
        Account a = account(p.get("email"), false);
        if (a == null) {
            return errors(404, "No account with this email");
        }
        if (!credentialOk(a, basicPassword(auth, a))) {
            return errors(401, "Incorrect email or password");
        }
        if (a.activationHash == null) {
            return errors(403, "Password is already set");
        }
        if (!a.activationHash.equalsIgnoreCase(p.get("tokenhash"))) {
            return errors(422, "Invalid one-time password");
        }
        String hash;
        if (p.get("passwordv1") != null) {
            hash = p.get("passwordv1").isEmpty() ? null : sha1Hex(p.get("passwordv1"));
        } else {
            String given = p.get("password");
            hash = given != null && given.matches("[0-9a-fA-F]{40}") ? given.toLowerCase(Locale.US) : null;
        }
        if (hash == null) {
            return errors(422, "Password is invalid");
        }
        a.passwordHash = hash;
        a.activationHash = null;
        a.sessionPasswords.clear();
        if (p.get("dev_uuid") != null) {
            a.devices.add(p.get("dev_uuid"));
        }
        return ok("");
    }

    private Answer features() {
        return ok("<features/>");
    }

    private Answer policy(Account a) {
        a.policyChanged = false;
        return ok("<policy version=\"" + a.policyVersion + "\" name=\"" + esc(a.email) + "\">"
                + "<setting><framerate>" + a.frameRate + "</framerate><session_idle>" + a.sessionIdle
                + "</session_idle></setting>"
                + "<security><src_save_password>" + (a.savePassword ? 1 : 0) + "</src_save_password>"
                + "<anti_capture>" + (a.antiCapture ? 1 : 0) + "</anti_capture></security></policy>");
    }

    /** GET servers.xml: the computers RemoteComputers registers to the account. */
    private Answer servers(Account a, Map<String, String> p) {
        if (p.get("dev_uuid") != null) {
            a.devices.add(p.get("dev_uuid"));
        }
        StringBuilder sb = new StringBuilder("<streamers><options fps=\"30\" xfirewall=\"0\" encryption=\"0\""
                + " relogin=\"0\" update_policy=\"" + (a.policyChanged ? 1 : 0) + "\"/><servers>");
        int id = 0;
        int now = (int) (System.currentTimeMillis() / 1000);
        for (RemoteComputers.Computer c : RemoteComputers.registeredTo(a.email)) {
            id++;
            sb.append("<server name=\"").append(esc(c.name)).append("\" id=\"").append(id)
                    .append("\" os=\"").append(c.os).append("\" status=\"").append(c.online ? "up" : "down")
                    .append("\" uuid=\"").append(esc(c.uid)).append("\" latestheartbeat=\"").append(c.online ? now : 0)
                    .append("\" force_auth=\"").append(c.needsPassword() ? 1 : 0)
                    .append("\" max_encryption=\"0\"><contacts><contact kind=\"").append(c.lan ? "LAN" : "WWAN")
                    .append("\" name=\"").append(esc(c.name)).append("\" addr=\"").append(esc(c.ip))
                    .append("\" port=\"").append(c.port).append('"');
            if (!c.mac.isEmpty()) {
                sb.append(" macaddr=\"").append(esc(c.mac)).append('"');
            }
            sb.append("/></contacts></server>");
        }
        return ok(sb.append("</servers></streamers>").toString());
    }

    private Answer teams(Account a) {
        StringBuilder sb = new StringBuilder("<teams>");
        for (Team t : a.teams) {
            sb.append("<team id=\"").append(esc(t.id)).append("\" name=\"").append(esc(t.name))
                    .append("\" owner=\"").append(esc(t.owner)).append("\" time_left=\"").append(esc(t.timeLeft))
                    .append("\" user_role=\"").append(esc(t.role)).append("\" user_status=\"").append(esc(t.status))
                    .append("\"/>");
        }
        return ok(sb.append("</teams>").toString());
    }

    /** DELETE rmsrs/{uuid}: takes the computer off the account for the rest of the run. */
    private Answer removeServer(Account a, String uuid) {
        RemoteComputers.Computer c = RemoteComputers.byUid(uuid);
        if (c == null || !c.isRegisteredTo(a.email)) {
            return errors(404, "No such computer");
        }
        c.account = "";
        return ok("");
    }

    /* ---------------------------------------------------------------- helpers */

    private Account account(String email, boolean create) {
        if (email == null) {
            return null;
        }
        int marker = email.indexOf(SPID_MARKER);
        String key = (marker > 0 ? email.substring(0, marker) : email).trim().toLowerCase(Locale.US);
        Account a = accounts.get(key);
        if (a == null && create) {
            a = new Account();
            a.email = key;
            accounts.put(key, a);
        }
        return a;
    }

    /** The account's password, a session password handed out by verify, or the pending activation code. */
    private static boolean credentialOk(Account a, String password) {
        if (password == null) {
            return false;
        }
        String hash = sha1Hex(password);
        return hash.equals(a.passwordHash) || a.sessionPasswords.contains(password) || hash.equals(a.activationHash);
    }

    /** The account that a Basic "user:password" header signs in, or null. */
    private Account authenticate(String auth) {
        String[] user = basic(auth);
        Account a = user == null ? null : account(user[0], false);
        return a != null && credentialOk(a, user[1]) ? a : null;
    }

    /** The password of a Basic header when it names this account, else null. */
    private String basicPassword(String auth, Account a) {
        String[] user = basic(auth);
        return user != null && account(user[0], false) == a ? user[1] : null;
    }

    private static String[] basic(String auth) {
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    private static Answer ok(String xml) {
        return new Answer(200, xml);
    }

    private static Answer notAllowed() {
        return errors(405, "Method not allowed");
    }

    private static Answer errors(int status, String message) {
        return errors(status, List.of(message), null, "");
    }

    private static Answer errors(int status, String message, List<String> flags) {
        return errors(status, List.of(message), flags, "");
    }

    /** The error body: one error element per message, then the flags, if any. */
    private static Answer errors(int status, List<String> messages, List<String> flags, String rawFlags) {
        StringBuilder sb = new StringBuilder("<errors>");
        for (String m : messages) {
            sb.append("<error>").append(esc(m)).append("</error>");
        }
        if ((flags != null && !flags.isEmpty()) || !rawFlags.isEmpty()) {
            sb.append("<flags>");
            if (flags != null) {
                for (String f : flags) {
                    sb.append("<flag name=\"").append(esc(f)).append("\"/>");
                }
            }
            sb.append(rawFlags).append("</flags>");
        }
        return new Answer(status, sb.append("</errors>").toString());
    }

    private static String text(Document doc, String tag) {
        return doc.getElementsByTagName(tag).getLength() == 0 ? null
                : doc.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    static String sha1Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Start command: FulongServer [email:password ...]; prints the URL and serves until stopped. */
    public static void main(String[] args) throws IOException {
        FulongServer server = start();
        for (String arg : args) {
            int colon = arg.indexOf(':');
            if (colon > 0) {
                server.addAccount(arg.substring(0, colon), arg.substring(colon + 1));
            }
        }
        System.out.println(server.getUrl());
        System.out.flush();
    }
}

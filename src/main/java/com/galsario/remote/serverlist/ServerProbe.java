/*
 * Keeps a live list of remote servers keyed by UID and refreshes it in probe rounds that can draw
 * on three sources: the cloud account's registered list, a scan of site-local network addresses,
 * and addresses stored in a per-account cache. The sources run on their own threads or cloud
 * tasks, and each reports to a single Handler. Found servers arrive from native code through a
 * reader thread. Each found server takes its shared and key data from the matching registered
 * entry before it updates or creates its list item. A ProbeRound holds one bit per active source,
 * and when every bit is cleared, items not updated since the round began are pruned. Observers
 * then get per-item updates, a "probe-finished" string or a cloud TaskResult, while adapters
 * listen on the DataSetObservable.
 */
package com.galsario.remote.serverlist;

import android.content.Context;
import android.database.DataSetObservable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galsario.remote.JNILib;
import com.galsario.remote.bean.GroupBean;
import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.cloud.xml.FulongOptions;
import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.cloud2.task.CloudAccessTask;
import com.galsario.remote.cloud2.task.CloudTaskFactory;
import com.galsario.remote.policy.ProductPolicy.ProductPolicyFactory;
import com.galsario.remote.security.CryptoUtils;
import com.galsario.remote.utils.NetworkHelper;
import com.galsario.remote.utils.StKeyManager;
import com.galsario.remote.utils.ThreadHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerProbe extends Observable {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Probe");

    /**
     * Bits of a ProbeRound mask, one per probe source, so a round with all three sources starts at
     * 1|2|4 = 7.
     */
    private static final int FLAG_NONE = 0;
    private static final int FLAG_LOCAL = 1;
    private static final int FLAG_CLOUD = 1 << 1;
    private static final int FLAG_EXTRA = 1 << 2;

    /**
     * Message codes for messageHandler; for MSG_PROBE_DONE, arg1 carries the flag of the source
     * that finished.
     */
    private static final int MSG_PROBE_DONE = 0;
    private static final int MSG_SERVER_ITEM = 1;
    private static final int MSG_REFRESH_LIST = 2;

    private static final String TAG_CLOUD_PROBE = "[CloudProbe]";
    private static final String TAG_LOCAL_PROBE = "[LocalProbe]";
    private static final String TAG_EXTRA_PROBE = "[ExtraProbe]";
    private static ServerProbe instance;
    private final FulongContext fulongContext;
    private final DataSetObservable dataSetObservable;
    /**
     * Items keyed by server UID; guarded by its own monitor wherever it is changed, and read by
     * getServerItems as a live view.
     */
    private final HashMap<String, ServerListItem> serverMap;
    /**
     * Registered servers from the cloud list for the current round; cleared at each startProbe and
     * used as the source of sharing and key data for probed servers.
     */
    private final List<ServerBean> registeredServers;
    /**
     * Servers built from the per-account cache of added addresses, rebuilt on each
     * refreshServerList and copied into each round's ExtraProbeTask.
     */
    private final List<ServerBean> extraServers;
    private final Context context;
    private String lastAccount;
    private String lastToken;
    /**
     * Set by startProbe and reset only when a round's last source reports, so a second startProbe
     * during a round is ignored.
     */
    private boolean probing = false;
    private ServerItemReader probeThread = null;
    private final ServerDatabase probeCache = new ServerDatabase();
    /**
     * Built with the no-argument Handler constructor, so every message runs on the Looper of the
     * thread that created this instance, which serialises all item updates from the worker
     * threads.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SERVER_ITEM:
                    ServerBean newServer = (ServerBean) msg.obj;
                    synchronized (registeredServers) {
                    // Takes the display name from the registered entry only when the policy
                    // enables remote wake.
                    if (ProductPolicyFactory.getPolicy().isRemoteWakeEnabled()) {
                        for (ServerBean bean : registeredServers) {
                            if (newServer.isSameUid(bean)) {
                                newServer.setMacName(bean.getMacName());
                            }
                        }
                    }
                    // For every registered entry with the same UID, copies the sharing state and
                    // the probe and server-pack keys onto the probed bean, so cloud data survives
                    // a native probe result.
                    for (ServerBean bean : registeredServers) {
                        if (newServer.isSameUid(bean)) {
                            newServer.setIsShared(bean.isShared());
                            newServer.setSharedSpid(bean.getSharedSpid());
                            newServer.setSharedToken(bean.getSharedToken());
                            newServer.setMacProbeKey(bean.getMacProbeKey());
                            newServer.setMacBeServerPack(bean.getMacBeServerPack());
                            if (newServer.isSameIp(bean)
                                    && newServer.isSamePort(bean)) {
                                newServer.setMacRelayKey(bean.getMacRelayKey());
                            }
                        }
                    }

                    }
                    // Passes true so that each arriving server notifies list observers at once.
                    updateServerItem(newServer, true);

                    break;
                case MSG_PROBE_DONE:
                    ProbeRound round = (ProbeRound) msg.obj;
                    // Clears the reporting source's bit; work runs only when no bits remain, so a
                    // round with mask 7 finishes on its third distinct report.
                    if (round.clearFlags(msg.arg1) == 0) {

                        synchronized (serverMap) {
                            Iterator<ServerListItem> iter = serverMap.values()
                                    .iterator();
                            while (iter.hasNext()) {

                                ServerListItem serverItem = iter.next();
                                serverItem.updateAll();


                                // Items not updated since the round's start timestamp got no
                                // answer from any source, so they are dropped, and the others are
                                // announced one by one.
                                if (serverItem.getLastUpdate() < round
                                        .getTimestamp()) {

                                    iter.remove();
                                } else {
                                    setChanged();
                                    notifyObservers(serverItem);
                                }
                            }
                        }

                        dataSetObservable.notifyChanged();

                        // Cleared before "probe-finished" is sent so an observer that reacts by
                        // calling startProbe is not rejected.
                        probing = false;

                        setChanged();
                        notifyObservers("probe-finished");

                        JNILib.nativeDebugDumpAlloc();
                    }
                    break;
                case MSG_REFRESH_LIST:
                    // Pushes every registered server into the map without a notice per item, then
                    // sends one notifyChanged at the end.
                    synchronized (registeredServers) {
                    Iterator<ServerBean> itr = registeredServers.iterator();
                    while (itr.hasNext()) {
                        ServerBean item = itr.next();
                        updateServerItem(item, false);
                    }
                    }
                    dataSetObservable.notifyChanged();
                    break;
            }
        }
    };

    public ServerProbe(Context context) {
        serverMap = new HashMap<>();
        registeredServers = new ArrayList<>();
        extraServers = new ArrayList<>();
        dataSetObservable = new DataSetObservable();
        this.context = context;
        fulongContext = FulongContext.getInstance(context);
    }

    /**
     * In the branch where isSte is false, only the account is compared, and lastAccount is stored
     * only when it differs; when isSte is true, a change of either token or account counts, and
     * both are always stored.
     */
    private boolean hasAccountChanged() {
        boolean changed;
        String account = fulongContext.getUserName();
        if (!ProductPolicyFactory.isSte()) {

            if (lastAccount != account) {
                changed = true;
                lastAccount = account;

            } else {
                changed = false;
            }
        } else {

            String token = fulongContext.getToken();
            if ((lastToken != token) || (lastAccount != account)) {
                changed = true;
            } else {
                changed = false;
            }
            lastAccount = account;
            lastToken = token;
        }
        return changed;
    }

    /**
     * Fills registeredServers from a cloud list and, when the policy allows local connections,
     * handshakes the servers the cloud reports as up; an empty or null list returns before
     * MSG_REFRESH_LIST is posted.
     */
    private void handleRegisteredList(List<ServerBean> serverList) {
        LOG.trace("+");

        if (serverList == null || serverList.size() == 0) {
            LOG.trace("- list empty");
            return;
        }

        List<ServerBean> onlineServers = new ArrayList<>();

        for (ServerBean server : serverList) {
            // Groups are kept without the UID check that plain servers go through.
            if (server.isGroup()) {
                GroupBean group = (GroupBean) server;
                LOG.trace("[onGetRegistedList] G" + group.toLessString());
                synchronized (registeredServers) {
                    registeredServers.add(server);
                }
            } else {
                // A server without a UID cannot be keyed in serverMap, so it is skipped entirely
                // and is never counted as online.
                if (TextUtils.isEmpty(server.getMacUid())) {
                    LOG.warn("skip empty UUID server name=" + server.getMacName());
                    continue;
                }
                LOG.trace("[onGetRegistedList]" + server.toLessString());

                // When isSte is true, each server gets a probe key built from the current token
                // and its UID before it is stored.
                if (ProductPolicyFactory.isSte()) {
                    FulongContext fulongCtx = FulongContext.getInstance(this.getContext());
                    server.setMacProbeKey(StKeyManager.probeKeyFactory.createProbeKey(StKeyManager.probeKeyFactory.PROBE_TYPE.PROBE_TYPE_MASK_SC_SRS, null, fulongCtx.getToken(), server.getMacUid()));
                }

                synchronized (registeredServers) {
                    registeredServers.add(server);
                }
            }

            if (server.getMacServerStatus()) {
                onlineServers.add(server);
            }

            // Without local connections no handshake runs, so the cloud's status becomes the
            // online state directly.
            if (!ProductPolicyFactory.getPolicy().isLocalConnectionEnabled()) {

                server.setMacOnline(server.getMacServerStatus());
            }
        }

        // Posted before the handshake so the registered list shows up while the blocking native
        // call is still running.
        messageHandler.obtainMessage(MSG_REFRESH_LIST).sendToTarget();

        if (ProductPolicyFactory.getPolicy().isLocalConnectionEnabled()) {

            LOG.debug(TAG_CLOUD_PROBE + "+ <Count:" + onlineServers.size() + ">");

            // The returned array is used here only for logging.
            final ServerBean[] results = handshakeServers(onlineServers,
                    15, true);

            if (LOG.isTraceEnabled()) {
                logProbeResults(onlineServers, results, TAG_CLOUD_PROBE);
            }

            LOG.debug(TAG_CLOUD_PROBE + "- <Count:" + onlineServers.size() + "> <Size:"
                    + (results != null ? results.length : 0) + ">");
        }

        LOG.trace("-");
    }

    /**
     * Starts a features task whose listener ignores its results, then a servers task whose result
     * feeds handleRegisteredList and ends the cloud part of the round.
     */
    private void requestCloudServers(final ProbeRound round) {
        CloudAccessTask featuresTask = fulongContext.createTask(CloudTaskFactory.TASK_FEATURES);

        featuresTask.setStatusListener(new CloudAccessTask.CaTaskStatusListener() {
            @Override
            public void onResult(CloudAccessTask task, CloudAccessTask.TaskResult result) {

            }

            @Override
            public void onFinished(CloudAccessTask task) {

            }
        });

        featuresTask.start();

        CloudAccessTask serversTask = fulongContext.createTask(CloudTaskFactory.TASK_SERVERS);

        serversTask.setStatusListener(new CloudAccessTask.CaTaskStatusListener() {
            // Holds back the first result with state 8 on STB; it lives as long as this listener,
            // which serves one servers task.
            private CloudAccessTask.TaskResult pendingResult = null;
            @Override
            public void onResult(CloudAccessTask task, CloudAccessTask.TaskResult result) {
                if (result != null) {
                    // Only state 1 carries server and group lists; groups are appended to the
                    // server list so both go through one call.
                    if (result.taskState == 1) {
                        List<ServerBean> servers = (List<ServerBean>) result.extraData
                                .getSerializable("BUNDLE_KEY_SEVERS");

                        List<ServerBean> groups = (List<ServerBean>) result.extraData
                                .getSerializable("BUNDLE_KEY_GROUPS");

                        if (servers != null) {
                            if (groups != null) {
                                servers.addAll(groups);
                            }
                            handleRegisteredList(servers);
                        } else if (groups != null) {
                            handleRegisteredList(groups);
                        }

                        // After a successful list, an extended-status task is started only when
                        // the update policy is 1 and relogin is not 1; its listener cancels the
                        // task on its first result.
                        FulongOptions options = FulongContext.getInstance(getContext()).getOptions();
                        if (options != null
                                && 1 == options.getUpdatePolicy()
                                && 1 != options.getRelogin()) {
                            CloudAccessTask policyTask = fulongContext.createTask(CloudTaskFactory.TASK_EXTENDED_STATUS);
                            policyTask.setStatusListener(new CloudAccessTask.CaTaskStatusListener() {
                                @Override
                                public void onResult(CloudAccessTask task, CloudAccessTask.TaskResult result) {
                                    task.cancel();
                                }

                                @Override
                                public void onFinished(CloudAccessTask task) {

                                }
                            });
                            policyTask.start();
                        }
                    } else {

                        // On STB the first skipped result is held back until another result arrives
                        if (ProductPolicyFactory.isStb() && (result.taskState == 8)) {
                            if (pendingResult == null) {
                                pendingResult = result;
                                return;
                            }
                            // The held result is reported instead of the new one.
                            result = pendingResult;
                        }

                        setChanged();
                        notifyObservers(result);
                    }
                }

                // Sent for every result that is not held back, including a null result, so the
                // cloud bit is cleared; repeated reports clear an already clear bit and change
                // nothing.
                messageHandler.obtainMessage(MSG_PROBE_DONE, FLAG_CLOUD, 0, round).sendToTarget();
            }

            @Override
            public void onFinished(CloudAccessTask task) {

            }
        });
        serversTask.start();

    }

    /**
     * Returns null for a null or empty list without calling native code; otherwise passes the
     * servers as an array together with the version flags and probeAll.
     */
    public static ServerBean[] handshakeServers(List<ServerBean> servers,
                                                int rmVersionFlags, boolean probeAll) {
        if (servers == null || servers.size() == 0) {
            return null;
        }

        return JNILib.nativeLiteHandshake(
                servers.toArray(new ServerBean[servers.size()]), rmVersionFlags,
                probeAll);
    }

    /**
     * Probes each site-local address of this device through native code, using a SHA-1 digest of
     * keyName; an empty or null keyName skips the whole scan.
     */
    private void probeLocalNetwork(String keyName) {

        if (keyName == null || keyName.length() == 0) {
            return;
        }

        byte[] digestData = null;

        // If hashing fails, digestData stays null and is still passed to the native probe.
        try {
            digestData = CryptoUtils.sha1Digest(keyName.getBytes());
        } catch (Exception e) {
        }

        Enumeration<InetAddress> inetAddresses = null;
        InetAddress inetAddress = null;

        String ipStr;

        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                for (inetAddresses = intf.getInetAddresses(); inetAddresses
                        .hasMoreElements(); ) {
                    inetAddress = inetAddresses.nextElement();

                    // Only site-local addresses that are neither loopback nor link-local are
                    // probed.
                    if (!inetAddress.isLinkLocalAddress()
                            && !inetAddress.isLoopbackAddress()
                            && inetAddress.isSiteLocalAddress()) {

                        ipStr = inetAddress.getHostAddress();

                        // Addresses with more than four dot-separated parts are skipped.
                        if (ipStr.split("\\.").length > 4) {
                            continue;
                        }

                        long ipL = NetworkHelper.ipToLong(ipStr);
                        long result = ipL;

                        LOG.debug(TAG_LOCAL_PROBE + "+ <Addr:" + ipStr + ">");

                        // The address is converted to a long by NetworkHelper and then narrowed to
                        // int for the native call, once for each matching address.
                        final ServerBean[] results = JNILib.nativeLocalProbeServer((int) result,
                                15, digestData);

                        logProbeResults(null, results, TAG_LOCAL_PROBE);

                        LOG.debug(TAG_LOCAL_PROBE + "- <Size:" + (results != null ? results.length : 0) + ">");
                    }
                }
            }
        } catch (SocketException ex) {
            // Both an interface lookup failure and a null pointer during the scan end the scan
            // with the same log line.
            LOG.error("Failed to get network address", ex);
        } catch (NullPointerException e) {
            LOG.error("Failed to get network address", e);
        }
    }

    /**
     * Logs every result as a success, then each requested server with no result of equal IP string
     * and port as a failure; with servers null, only successes are logged.
     */
    private void logProbeResults(List<ServerBean> servers,
                                 ServerBean[] results, String probeType) {
        boolean noAnswer = true;

        if (results != null) {

            for (ServerBean result : results) {
                LOG.trace(probeType + ":" + result.toLessString() + " [Succ]");
            }
        }

        if (servers != null) {
            for (ServerBean server : servers) {

                noAnswer = true;

                if (results != null)
                    for (ServerBean result : results) {
                        if (server.getMacIP().equals(result.getMacIP())
                                && (server.getMacPort() == result.getMacPort())) {
                            noAnswer = false;
                            break;
                        }
                    }

                if (noAnswer) {
                    LOG.trace(probeType + ":" + server.toLessString() + " [Fail]");
                }
            }
        }
    }

    /**
     * Lazily created under the class lock; only the context of the first call is kept, and later
     * contexts are ignored.
     */
    public static synchronized ServerProbe getInstance(Context context) {

        ServerProbe serverProbe;

        if (instance == null) {
            instance = new ServerProbe(context);
        }

        serverProbe = instance;

        return serverProbe;
    }

    /**
     * Clears the items on an account change, reloads the extra addresses for the account, and
     * starts the native reader thread when either local connections or multi-session are enabled.
     */
    public void refreshServerList() {
        LOG.trace("");

        String account = fulongContext.getUserName();

        // The reference comparison in hasAccountChanged also stores the new account, so this must
        // run before the account is used below.
        if (hasAccountChanged()) {
            LOG.debug("account changed");
            clearServerItems();
        }

        if (!TextUtils.isEmpty(account)) {
            ServerListItem.setAccount(account);
            // The cache is opened per account and closed right after the read.
            probeCache.open(this.getContext(), account);
            List<IPPortPairBean> ipPorts = probeCache.getAddedIps();
            probeCache.close();

            // Rebuilt from scratch, so addresses removed from the cache disappear from the next
            // round.
            extraServers.clear();
            if (ipPorts != null) {
                for (IPPortPairBean ipPort : ipPorts) {
                    extraServers.add(ipPort.toServerBean());
                }
            }
        } else {
            LOG.error("account should not NULL");
        }

        // Only one reader runs at a time; a new one starts only if there is none or the previous
        // one has exited.
        if (ProductPolicyFactory.getPolicy()
                .isLocalConnectionEnabled()
                || ProductPolicyFactory.getPolicy()
                .isMultiSessionEnabled()) {
            if (probeThread == null || (!probeThread.isAlive())) {
                probeThread = new ServerItemReader();
                probeThread.start();
            }
        }
    }

    /**
     * The server must already have an item in the map; lookup is by UID.
     */
    public void updateTouchMode(ServerBean server) {
        ServerListItem item = findServerItem(server);

        item.setTouchMode(server.getMacSessionTouchMode(),
                this.getContext());
    }

    /**
     * Updates the item with the same UID in place, or creates and stores a new one; mapUpdatable
     * decides whether observers are told right away.
     */
    private void updateServerItem(ServerBean server, boolean mapUpdatable) {

        ServerListItem item = findServerItem(server);

        if (item != null) {
            item.updateServer(server, getContext());
        } else {
            item = new ServerListItem(getContext(), server);

            synchronized (serverMap) {
                serverMap.put(server.getMacUid(), item);
            }
        }

        if (mapUpdatable) {
            dataSetObservable.notifyChanged();
        }
    }

    public void clearServerItems() {
        LOG.debug("");
        synchronized (serverMap) {
            serverMap.clear();
        }

        // Uses invalidated rather than changed, so adapters treat the old list as gone.
        dataSetObservable.notifyInvalidated();
    }

    /**
     * Turns off setSaveOsc and clears the V3 credentials on every current item while holding the
     * map lock.
     */
    public void resetCredentials() {
        LOG.debug("");

        synchronized (serverMap) {
            Collection<ServerListItem> serverItems = serverMap.values();

            for (ServerListItem item : serverItems) {
                item.setSaveOsc(false);
                item.clearV3Credentials(context);
            }
        }
    }

    /**
     * Starts one probe round: local and extra probes only with multi-session, and the cloud only
     * when probeV3 is false.
     */
    public void startProbe(boolean probeV3) {
        if (probing) {
            return;
        }

        // Each item's own server map is emptied so only fresh results from this round fill it.
        synchronized (serverMap) {
            for (ServerListItem item : serverMap.values()) {
                item.clearServerMap();
            }
        }

        synchronized (registeredServers) {
            registeredServers.clear();
        }

        probing = true;

        int flags = 0;

        // Example: with multi-session on and probeV3 false, the flags are 1|4|2 = 7 and three
        // reports end the round; with probeV3 true they are 5, and the cloud is not asked.
        if (ProductPolicyFactory.getPolicy().isMultiSessionEnabled()) {
            flags |= FLAG_LOCAL;
            flags |= FLAG_EXTRA;
        }

        if (!probeV3) {

            flags |= FLAG_CLOUD;
        }

        // Timestamped with elapsedRealtime; items whose last update is older than this are pruned
        // when the round ends.
        ProbeRound round = new ProbeRound(flags, SystemClock.elapsedRealtime());

        // Each thread gets the round before start, since run posts its done message with it.
        if (ProductPolicyFactory.getPolicy().isMultiSessionEnabled()) {
            LocalProbeTask localProbeThread = new LocalProbeTask();
            localProbeThread.setRound(round);
            localProbeThread.start();

            ExtraProbeTask extraProbeThread = new ExtraProbeTask();
            extraProbeThread.setRound(round);
            extraProbeThread.addServers(extraServers);
            extraProbeThread.start();
        }

        // With probeV3 false, the cloud always runs, so the flags are never FLAG_NONE in that
        // branch.
        if (!probeV3) {
            requestCloudServers(round);
        } else if (flags == FLAG_NONE) {
            // No source runs for this round, so it ends at once.
            messageHandler.obtainMessage(MSG_PROBE_DONE, FLAG_NONE, 0, round).sendToTarget();
        }
    }

    /**
     * Hands a bean from the reader thread to the handler thread.
     */
    private void postServerItem(ServerBean server) {
        messageHandler.obtainMessage(MSG_SERVER_ITEM, server).sendToTarget();
    }

    public void stop() {
    }

    private ServerListItem findServerItem(ServerBean server) {
        return serverMap.get(server.getMacUid());
    }

    private Context getContext() {
        return context;
    }

    /**
     * A view backed by the map rather than a copy, so it reflects later additions and removals.
     */
    public Collection<ServerListItem> getServerItems() {
        return serverMap.values();
    }

    /**
     * Receives notifyChanged on item updates and round ends, and notifyInvalidated when items are
     * cleared.
     */
    public DataSetObservable getDataSetObservable() {
        return dataSetObservable;
    }

    /**
     * Pulls server beans from native code until nativeGetServerItem returns false or the thread is
     * interrupted.
     */
    private class ServerItemReader extends ThreadHelper {
        @Override
        public void run() {
            while (!this.isInterrupted()) {
                // A new bean is made for each call, so a bean already posted to the handler is
                // never filled again.
                ServerBean item = new ServerBean();
                boolean succ = JNILib.nativeGetServerItem(item);

                if ((!succ)) {
                    break;
                }

                // Beans without a UID cannot be keyed and are dropped, and the loop continues with
                // the next one.
                if (TextUtils.isEmpty(item.getMacUid())) {
                    LOG.warn("skip server:" + item.toString());
                    continue;
                }

                postServerItem(item);
            }
        }
    }

    private class LocalProbeTask extends ThreadHelper {
        private ProbeRound round;

        @Override
        public void run() {
            // Uses the user name as the probe key source; the local bit is cleared afterwards even
            // if the scan was skipped or failed.
            probeLocalNetwork(fulongContext.getUserName());
            messageHandler.obtainMessage(MSG_PROBE_DONE, FLAG_LOCAL, 0,
                    round).sendToTarget();
        }

        public void setRound(ProbeRound round) {
            this.round = round;
        }
    }

    /**
     * Handshakes the servers built from cached addresses, then reports the extra bit for its
     * round.
     */
    private class ExtraProbeTask extends ThreadHelper {
        private List<ServerBean> servers = new ArrayList<>();

        /**
         * Copies the references into its own list, so clearing extraServers later does not change
         * this round's list, though the beans are shared.
         */
        public void addServers(List<ServerBean> registeredServers) {
            for (ServerBean server : registeredServers) {
                servers.add(server);
            }
        }

        private ProbeRound round;

        @Override
        public void run() {

            Iterator<ServerBean> iterator = servers.iterator();

            while (iterator.hasNext()) {
                ServerBean server = iterator.next();
                if (TextUtils.isEmpty(server.getMacIP())) {
                    server.updateMacIP();
                }

                // A server whose address still cannot be resolved is removed from this round's
                // list.
                if (TextUtils.isEmpty(server.getMacIP())) {
                    iterator.remove();
                }

                // The key is the SHA-1 digest of the user name; any failure, including a null user
                // name, is printed and leaves the old key.
                try {
                    byte[] keydata = CryptoUtils.sha1Digest(fulongContext.getUserName().getBytes());
                    server.setMacProbeKey(keydata);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LOG.debug(TAG_EXTRA_PROBE + "+ <Count:" + servers.size() + ">");

            final ServerBean[] results = handshakeServers(servers,
                    15, true);

            if (LOG.isTraceEnabled()) {
                logProbeResults(servers, results, TAG_EXTRA_PROBE);
            }

            LOG.debug(TAG_EXTRA_PROBE + "- <Count:" + servers.size() + "> <Size:"
                    + (results != null ? results.length : 0) + ">");

            // Sent even when the list is empty and handshakeServers returned null, so the round
            // can still end.
            messageHandler.obtainMessage(MSG_PROBE_DONE, FLAG_EXTRA, 0, round)
                    .sendToTarget();
        }

        public void setRound(ProbeRound round) {
            this.round = round;
        }
    }

    /**
     * Tracks which sources of one round have not reported yet, and when the round began.
     */
    class ProbeRound {
        private int mFlags;
        private long mTimestamp;

        public ProbeRound(int flags, long timestamp) {
            // The field starts at zero, so this sets the mask to flags.
            mFlags |= flags;
            mTimestamp = timestamp;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        /**
         * Clears the given bits and returns what is left; for example, a mask of 7 cleared by 2
         * returns 5, and clearing 0 changes nothing.
         */
        public int clearFlags(int flag) {
            mFlags &= ~flag;
            return mFlags;
        }

        @Override
        public String toString() {
            return "<mFlag:" + Integer.toHexString(mFlags) + " mTimestamp:"
                    + mTimestamp + ">";
        }
    }
}

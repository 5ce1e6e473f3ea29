/*
 * Keeps one remote host entry that may be reachable at several IP:port addresses, together with
 * its per-host settings and login fields. Each reported ServerBean is stored in a map keyed by
 * address, and mergeServer picks one of them as the current server by comparing online state and
 * work type through a fixed table. getServer and getCandidates copy the item's resolution, touch
 * mode and credentials onto the beans before returning them. The setters that take a Context write
 * through to ServerDatabase under the shared static account, and syncWithDB loads the saved values
 * back once per instance.
 */
package com.galsario.remote.serverlist;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galsario.remote.bean.ServerBean;
import com.galsario.remote.player.SessionEventHandler;
import com.galsario.remote.policy.ProductPolicy;
import com.galsario.remote.progress.WakeUpAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerListItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger("ST-Probe");

	/**
	 * Shared by every instance and passed to each ServerDatabase.open call, so setAccount must run
	 * before any of the database-backed methods.
	 */
	private static String account = null;

	private String mPwd;
	private String mOsAcct; // credential
	private String mOsPwd; // credential
	private String mOsDomain;
	private byte[] mPersonalCode;
	private boolean mSaveOsc;

	private ServerBean mServer;
	/**
	 * Address-keyed beans from buildKey; any thread that touches it locks on the map itself.
	 */
	private Map<String, ServerBean> mServerMap = new HashMap<String, ServerBean>();
	/**
	 * Snapshot taken by clearServerMap, which getCandidates returns while mIsClear is set.
	 */
	private Map<String, ServerBean> mServerMapBak = new HashMap<String, ServerBean>();
	private String mUUID;

	private SessionEventHandler.TouchMode mTouchMode;
	private String mResolution;
	private boolean mIsClear = true;
	/**
	 * Set once syncWithDB has run, after which later calls read nothing from the database.
	 */
	private boolean isDbSync = false;

	private String mTitle;
	private boolean mIsOnline;
	private long mLastUpdateTime;
	private boolean mIsExpanded = false;

	/**
	 * Row is the current server's index and column is the incoming one, each from
	 * parsePolicyIndex; true means the incoming bean replaces the current one.
	 */
	private static final boolean[][] POLICY_TABLE = {
			{ false, false, false, false }, { true, false, true, false }, { true, false, false, false },
			{ true, true, true, false } };

	/**
	 * The first updateServer call finds mServer null, so the given bean becomes the current
	 * server.
	 */
	public ServerListItem(Context context, ServerBean server) {
		mUUID = server.getMacUid();
		mResolution = "server_native";
		mTouchMode = SessionEventHandler.TouchMode.UNDEFINED_MODE;
		updateServer(server, context);
	}

	/**
	 * Overwrites the bean's own values with this item's, so any other holder of the same bean also
	 * sees them; null resolution and touch mode are left unchanged.
	 */
	private void applySettings(ServerBean server) {
		if (server != null) {
			if (mResolution != null)
				server.setMacResolution(mResolution);
			if (mTouchMode != null)
				server.setMacSessionTouchMode(mTouchMode);

			server.setMacPwd(mPwd);
			server.setMacOsAcct(mOsAcct);
			server.setMacOsPwd(mOsPwd);
			server.setMacOsDomain(mOsDomain);
			server.setMacPersonalCode(mPersonalCode);
		}
	}

	/**
	 * Adds 1 when the bean is offline and 2 when its work type is 2, giving 0 to 3. An online bean
	 * of another work type gives 0, and an offline bean of work type 2 gives 3.
	 */
	public static int parsePolicyIndex(ServerBean server) {
		int index = 0;
		boolean isOnline = server.getMacOnline();

		if (!isOnline)
			index += 0x01;
		if (2 == server.getMacWorkType())
			index += 0x02;

		return index;
	}

	/**
	 * The pack is read from the old current server first, so it can be put back on a replacement
	 * that arrives without one.
	 */
	private synchronized void mergeServer(ServerBean server) {
		ServerBean.BEServerPack bp = null;
		if (mServer != null) {
			bp = mServer.getMacBeServerPack();
		}

		if (mServer == null) {
			mServer = server;
		} else {
			int policyIndex1 = parsePolicyIndex(mServer);
			int policyIndex2 = parsePolicyIndex(server);

			// Worked case: current offline with work type 1 (index 1) and incoming online with
			// work type 1 (index 0) gives row 1, column 0, which is true, so the incoming bean
			// wins. Row 0 is all false, so an online server of another work type is never
			// replaced.
			if (POLICY_TABLE[policyIndex1][policyIndex2]) {
				mServer = server;
			}
		}

		if (mServer != null && server != null) {
			// The incoming force-auth flag is copied even when the table keeps the old server.
			mServer.setMacForceAuth(server.getMacForceAuth());
		}

		if (bp != null && mServer != null && mServer.getMacBeServerPack() == null)
			mServer.setMacBeServerPack(bp);
	}

	public String clearPwd() {
		String oldPwd = mPwd;
		setPwd(null);
		return oldPwd;
	}

	public void clearServerMap() {
		synchronized (mServerMap) {
			// The backup keeps the old entries so getCandidates still has something to return
			// until updateServer fills the map again.
			mServerMapBak = new HashMap<String, ServerBean>(mServerMap);
			mServerMap.clear();
			mIsClear = true;
		}
	}

	public void clearV3Credentials(Context context) {
		LOGGER.debug("ServerListItem::clearV3Credentials=" + mSaveOsc);
		// Account, domain and password are cleared in memory and in the database only when the
		// user has not chosen to keep them; the personal code is cleared either way.
		if (!mSaveOsc) {
			setOsDomain(null, context);
			setOsAcct(null, context);
			setOsPwd(null, context);
		}
		setPersonalCode(null);
	}

	public WakeUpAgent doWakeUp(Context context) {
		ServerBean server = getServer();
		// Returns null, not an agent, when the current server is already online.
		if (server != null && server.getMacOnline())
			return null;

		WakeUpAgent agent = new WakeUpAgent(context);

		synchronized (mServerMap) {
			for (Map.Entry<String, ServerBean> entry : mServerMap.entrySet()) {
				ServerBean info = entry.getValue();

				// A raw wake packet goes to each stored address whose net device type is 0, using
				// that entry's hardware address, IP and port.
				if (info.getMacNetDevType() == 0) {
					agent.wakeOnLanRaw(info.getMacHWAddr(), info.getMacIP(), info.getMacPort());
				}

				// This call is made once for every map entry, each time with the current server
				// rather than with the entry.
				if (ProductPolicy.ProductPolicyFactory.isSte()) {
					agent.wakeOnLanServer(server);
				}
			}
		}
		return agent;
	}

	public List<ServerBean> getCandidates() {
		List<ServerBean> list;
		synchronized (mServerMap) {
			// While the map is cleared the backup copy is returned, so callers keep the last known
			// addresses.
			if (mIsClear) {
				list = new ArrayList<ServerBean>(mServerMapBak.values());
			} else {
				list = new ArrayList<ServerBean>(mServerMap.values());
			}
		}

		for (ServerBean server : list) {
			applySettings(server);
		}

		return list;
	}

	public ServerBean getServer() {
		// Pushes the item's settings onto the current server on every call.
		applySettings(mServer);
		return mServer;
	}

	/**
	 * check if the server supports 'wake on lan'
	 * 
	 * @return true if supports
	 */
	public boolean isSupportWakeOnLAN() {
		ServerBean server = mServer;
		if (server != null && server.getMacOnline())
			return false;

		// True as soon as one stored address has net device type 0, the same test doWakeUp uses
		// before sending a raw wake packet.
		synchronized (mServerMap) {
			for (Map.Entry<String, ServerBean> entry : mServerMap.entrySet()) {
				if (entry.getValue().getMacNetDevType() == 0) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Memory-only counterpart of setOsAcct(String, Context); nothing is written to the database.
	 */
	public void setOsAcct(String osAcct) {
		mOsAcct = osAcct;
	}

	public void setOsDomain(String osDomain) {
		mOsDomain = osDomain;
	}

	public void setOsPwd(String osPwd) {
		mOsPwd = osPwd;
	}

	public void setResolution(String resolution, Context context) {
		mResolution = resolution;

		ServerDatabase db = new ServerDatabase();
		// Opens and closes a database per call; the in-memory value is set first, so it changes
		// even if the write fails.
		db.open(context, account);
		db.setResolution(mUUID, resolution);
		db.close();
	}

	public void setTouchMode(SessionEventHandler.TouchMode mode, Context context) {
		LOGGER.debug("ServerListItem::setTouchMode=" + mode.toString());
		mTouchMode = mode;

		ServerDatabase db = new ServerDatabase();
		db.open(context, account);
		db.setTouchMode(mUUID, mode.ordinal());
		db.close();
	}

	public void syncWithDB(Context context) {
		if (isDbSync)
			return;

		ServerDatabase db = new ServerDatabase();
		db.open(context, account);

		// extract resolution
		mResolution = db.getResolution(mUUID);
		if (mResolution == null)
			mResolution = "server_native";

		// extract touch mode
		try {
			// A stored ordinal outside the enum range throws here and falls back to
			// UNDEFINED_MODE.
			mTouchMode = SessionEventHandler.TouchMode.values()[db.getTouchMode(mUUID)];
		} catch (Exception error) {
			mTouchMode = SessionEventHandler.TouchMode.UNDEFINED_MODE;
		}

		// extract other's info
		String osDomain = db.getOsDomain(mUUID);
		String osAcct = db.getOsAcct(mUUID);
		String osPwd = db.getOsPwd(mUUID, context);
		// Saved login fields are loaded only when the password is non-empty and at least one of
		// account or domain is non-empty; that also turns on mSaveOsc.
		if (!TextUtils.isEmpty(osPwd) && (!TextUtils.isEmpty(osAcct) || !TextUtils.isEmpty(osDomain))) {
			setSaveOsc(true);
			mOsPwd = osPwd;
			mOsDomain = osDomain;
			mOsAcct = osAcct;
		}

		db.close();

		isDbSync = true;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		if (mServer == null) {
			sb.append("null");
		} else {
			sb.append(mServer.getMacOnline() ? "online" : "offline");
			// getTouchMode is dereferenced here, so a null touch mode fails in this branch.
			sb.append(" TouchMode:" + getTouchMode().ordinal());
			sb.append(" Resolution:" + mResolution);
			sb.append(" OsDomain:" + mOsDomain);
			sb.append(" OsAcct:" + mOsAcct);

			sb.append(mServer.toLessString());
		}

		sb.append(" clear:" + mIsClear);
		sb.append(" bak size:" + mServerMapBak.size());
		sb.append(" size:" + mServerMap.size());
		int i = 0;
		for (Map.Entry<String, ServerBean> entry : mServerMap.entrySet()) {
			sb.append("\n");
			sb.append(" item[" + i + "]:" + entry.getValue().toLessString());
			i++;
		}

		return sb.toString();
	}

	public ServerBean updateAll() {
		// Clearing the current server first lets the first merged entry win outright, and the
		// others then replace it through POLICY_TABLE in HashMap iteration order.
		mServer = null;
		ArrayList<ServerBean> serverList;

		synchronized (mServerMap) {
			serverList = new ArrayList<ServerBean>(mServerMap.values());
		}

		for (ServerBean server : serverList) {
			mergeServer(server);
		}

		return mServer;
	}

	public void updateServer(ServerBean server, Context context) {
		String key = buildKey(server);
		ServerBean oldServer = mServerMap.get(key);

		// A bean reported offline at an address that was already online is marked online before it
		// is stored.
		if (oldServer != null && oldServer.getMacOnline()) {
			server.setMacOnline(true);
		}

		synchronized (mServerMap) {
			mServerMap.put(key, server);
			// Any new entry ends the cleared state, so getCandidates switches from the backup back
			// to the live map.
			mIsClear = false;
		}

		// Uses elapsedRealtime, so the value counts from boot and is not wall-clock time.
		mLastUpdateTime = SystemClock.elapsedRealtime();

		mergeServer(server);
	}

	public void setOsAcct(String osAcct, Context context) {
		mOsAcct = osAcct;

		ServerDatabase db = new ServerDatabase();
		db.open(context, account);
		db.setOsAcct(mUUID, osAcct);
		db.close();
	}

	public void setOsDomain(String osDomain, Context context) {
		mOsDomain = osDomain;

		ServerDatabase db = new ServerDatabase();
		db.open(context, account);
		db.setOsDomain(mUUID, osDomain);
		db.close();
	}

	public void setOsPwd(String osPwd, Context context) {
		mOsPwd = osPwd;

		ServerDatabase db = new ServerDatabase();
		db.open(context, account);
		db.setOsPwd(mUUID, osPwd, context);
		db.close();
	}

	/**
	 * The copy does not take credentials or the sync flag; the maps and the clear flag are copied,
	 * but the ServerBean objects are shared.
	 */
	public ServerListItem(ServerListItem rhs) {
		mUUID = rhs.mUUID;
		mServer = rhs.mServer;
		mServerMap = new HashMap<String, ServerBean>(rhs.mServerMap);
		mServerMapBak = new HashMap<String, ServerBean>(rhs.mServerMapBak);
		mIsClear = rhs.mIsClear;
		mTitle = rhs.mTitle;
		mIsOnline = rhs.mIsOnline;
		mResolution = rhs.mResolution;
		mTouchMode = rhs.mTouchMode;
		mIsExpanded = rhs.mIsExpanded;
		mLastUpdateTime = rhs.mLastUpdateTime;
	}

	/**
	 * Online entries sort first, then names ascend ignoring case: "alpha" comes before "Beta"
	 * because "Beta".compareToIgnoreCase("alpha") is positive, which returns -1.
	 */
	static public class NameComparator implements Comparator<ServerListItem> {
		public int compare(ServerListItem object1, ServerListItem object2) {
			ServerBean info1 = object1.getServer();
			ServerBean info2 = object2.getServer();
			String name1 = info1.getMacName();
			String name2 = info2.getMacName();

			if (info1.getMacOnline() != info2.getMacOnline()) {
				if (info1.getMacOnline()) {
					return -1;
				} else if (info2.getMacOnline()) {
					return 1;
				}
			}

			if (name2.compareToIgnoreCase(name1) < 0) {
				return 1;
			} else if (name2.compareToIgnoreCase(name1) > 0) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Online entries sort first, then lower RDP type, then non-group before group, and finally
	 * name ascending ignoring case.
	 */
	static public class ServerComparator implements Comparator<ServerListItem> {
		public int compare(ServerListItem object1, ServerListItem object2) {
			ServerBean info1 = object1.getServer();
			ServerBean info2 = object2.getServer();
			String name1 = info1.getMacName();
			String name2 = info2.getMacName();

			if (info1.getMacOnline() != info2.getMacOnline()) {
				if (info1.getMacOnline()) {
					return -1;
				} else if (info2.getMacOnline()) {
					return 1;
				}
			}

			int type1 = info1.getMacRDPType();
			int type2 = info2.getMacRDPType();

			if (type1 != type2) {
				return type1 < type2 ? -1 : 1;
			}

			boolean isGroup1 = info1.isGroup();
			boolean isGroup2 = info2.isGroup();
			if (isGroup1 != isGroup2) {
				return isGroup1 ? 1 : -1;
			}

			if (name2.compareToIgnoreCase(name1) < 0) {
				return 1;
			} else if (name2.compareToIgnoreCase(name1) > 0) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	private String buildKey(ServerBean server) {
		// Locale.US keeps the port in ASCII digits, so host "h" on port 3389 always yields
		// "h:3389" and the same address maps to the same key.
		return String.format(Locale.US, "%s:%d", server.getMacIP(), server.getMacPort());
	}

	public static class TypeFilter extends ChainedFilter<ServerListItem> {
		private int filterType = 0;

		public TypeFilter(ChainedFilter<ServerListItem> next) {
			super(next);
		}

		public TypeFilter(boolean hasSuper) {
			super(hasSuper);
		}

		public TypeFilter() {
		}

		@Override
		protected boolean isFiltered(ServerListItem item) {
			ServerBean server = item.getServer();

			if (server == null)
				return true;

			boolean ret = false;
			switch (filterType) {
			case 1:
				ret = (server.isGroup()) ? true : false;
				break;
			case 2:
				ret = (!server.isGroup()) ? true : false;
				break;
			case 3:
				ret = (server.getMacRDPType() != 1) ? true : false;
				break;
			case 4:
				ret = (server.getMacRDPType() <= 1) ? true : false;
				break;
			default:
				break;
			}

			return ret;
		}

		public void setFilterType(int type) {
			filterType = type;
		}
	}

	public static class OfflineFilter extends ChainedFilter<ServerListItem> {
		public OfflineFilter(ChainedFilter<ServerListItem> next) {
			super(next);
		}

		public OfflineFilter(boolean hasSuper) {
			super(hasSuper);
		}

		public OfflineFilter() {
		}

		@Override
		protected boolean isFiltered(ServerListItem item) {
			// Reports true when there is no current server or it is offline.
			ServerBean server = item.getServer();
			if (server == null || !server.getMacOnline())
				return true;

			return false;
		}
	}

	public long getLastUpdate() {
		return mLastUpdateTime;
	}

	public boolean equal(ServerBean info) {
		// Compares by uid with the current server, which must not be null.
		return mServer.isSameUid(info);
	}

	public String getOsAcct() {
		return mOsAcct;
	}

	public String getOsDomain() {
		return mOsDomain;
	}

	public String getOsPwd() {
		return mOsPwd;
	}
	
	public byte[] getPersonalCode(){
		return mPersonalCode;
	}

	public String getPwd() {
		return mPwd;
	}

	public String getResolution() {
		return mResolution;
	}

	public boolean getSaveOsc() {
		return mSaveOsc;
	}

	public String getTitle() {
		return mTitle;
	}

	public SessionEventHandler.TouchMode getTouchMode() {
		return mTouchMode;
	}

	public boolean isExpanded() {
		return mIsExpanded;
	}

	public boolean isOnline() {
		return mIsOnline;
	}

	public void setExpanded(boolean isExpanded) {
		this.mIsExpanded = isExpanded;
	}
	
	public void setPersonalCode(byte[] personalCode){
		this.mPersonalCode = personalCode;
	}

	public void setPwd(String pwd) {
		mPwd = pwd;
	}

	public void setSaveOsc(boolean isSave) {
		mSaveOsc = isSave;
	}

	/**
	 * Changes the account for all instances at once, including their later database reads and
	 * writes.
	 */
	public static void setAccount(String acct) {
		ServerListItem.account = acct;
	}
}

package com.galsario.remote.serverlist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galsario.remote.bean.IPPortPairBean;
import com.galsario.remote.security.ValueCipher;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Per-account store of what the user set for each computer (resolution, touch mode, saved OS
 * credentials, keyed by the computer's UUID) and of the addresses the user added by hand. Every row
 * carries the account it belongs to, so accounts never see each other's entries. The OS password is
 * kept encrypted with ValueCipher. Use: open, then any calls, then close.
 */
public class ServerDatabase {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Probe");

    private static final String DB_NAME = "servers.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_SERVERS = "servers";
    private static final String TABLE_ADDED_IPS = "added_ips";

    private static final String COL_ACCOUNT = "Account";
    private static final String COL_UUID = "UUID";
    private static final String COL_RESOLUTION = "Resolution";
    private static final String COL_TOUCH_MODE = "TouchMode";
    private static final String COL_OS_ACCT = "OsAcct";
    private static final String COL_OS_DOMAIN = "OsDomain";
    private static final String COL_OS_PWD = "OsPwd";
    private static final String COL_ADDRESS = "Address";
    private static final String COL_PORT = "Port";

    private static final String WHERE_SERVER = COL_ACCOUNT + "=? AND " + COL_UUID + "=?";
    private static final String WHERE_ADDED_IP = COL_ACCOUNT + "=? AND " + COL_ADDRESS + "=? AND " + COL_PORT + "=?";

    private DbHelper helper;
    private SQLiteDatabase db;
    private String account;

    public void open(Context context, String account) {
        close();
        this.account = (account == null) ? "" : account;
        helper = new DbHelper(context.getApplicationContext());
        db = helper.getWritableDatabase();
    }

    public void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        db = null;
    }

    public String getResolution(String uuid) {
        return readServerString(uuid, COL_RESOLUTION);
    }

    public void setResolution(String uuid, String resolution) {
        ContentValues values = new ContentValues();
        values.put(COL_RESOLUTION, resolution);
        writeServer(uuid, values);
    }

    /**
     * Returns -1 when nothing is stored, which is no TouchMode ordinal.
     */
    public int getTouchMode(String uuid) {
        Cursor c = queryServer(uuid, COL_TOUCH_MODE);
        try {
            if (c.moveToFirst() && !c.isNull(0)) {
                return c.getInt(0);
            }
            return -1;
        } finally {
            c.close();
        }
    }

    public void setTouchMode(String uuid, int touchMode) {
        ContentValues values = new ContentValues();
        values.put(COL_TOUCH_MODE, touchMode);
        writeServer(uuid, values);
    }

    public String getOsAcct(String uuid) {
        return readServerString(uuid, COL_OS_ACCT);
    }

    public void setOsAcct(String uuid, String osAcct) {
        ContentValues values = new ContentValues();
        values.put(COL_OS_ACCT, osAcct);
        writeServer(uuid, values);
    }

    public String getOsDomain(String uuid) {
        return readServerString(uuid, COL_OS_DOMAIN);
    }

    public void setOsDomain(String uuid, String osDomain) {
        ContentValues values = new ContentValues();
        values.put(COL_OS_DOMAIN, osDomain);
        writeServer(uuid, values);
    }

    /**
     * A password that cannot be decrypted (e.g. after the device key changed) reads as null.
     */
    public String getOsPwd(String uuid, Context context) {
        String encrypted = readServerString(uuid, COL_OS_PWD);
        if (encrypted == null) {
            return null;
        }
        try {
            return ValueCipher.getInstance(context).decrypt(encrypted);
        } catch (Exception e) {
            LOG.warn("failed to decrypt the saved OS password", e);
            return null;
        }
    }

    public void setOsPwd(String uuid, String osPwd, Context context) {
        String encrypted = null;
        if (osPwd != null) {
            try {
                encrypted = ValueCipher.getInstance(context).encrypt(osPwd);
            } catch (Exception e) {
                LOG.error("failed to encrypt the OS password; it is not saved", e);
            }
        }
        ContentValues values = new ContentValues();
        values.put(COL_OS_PWD, encrypted);
        writeServer(uuid, values);
    }

    public List<IPPortPairBean> getAddedIps() {
        List<IPPortPairBean> list = new ArrayList<>();
        Cursor c = db.query(TABLE_ADDED_IPS, new String[]{COL_ADDRESS, COL_PORT}, COL_ACCOUNT + "=?",
                new String[]{account}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(new IPPortPairBean(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * An address and port already stored for the account is not added twice.
     */
    public void addAddedIp(String address, int port) {
        String[] args = {account, address, Integer.toString(port)};
        Cursor c = db.query(TABLE_ADDED_IPS, new String[]{"_id"}, WHERE_ADDED_IP, args, null, null, null);
        try {
            if (c.moveToFirst()) {
                return;
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put(COL_ACCOUNT, account);
        values.put(COL_ADDRESS, address);
        values.put(COL_PORT, port);
        db.insert(TABLE_ADDED_IPS, null, values);
    }

    public void removeAddedIp(String address, int port) {
        db.delete(TABLE_ADDED_IPS, WHERE_ADDED_IP, new String[]{account, address, Integer.toString(port)});
    }

    /**
     * A computer without a UUID has no row; it is looked up as "" so nothing matches.
     */
    private Cursor queryServer(String uuid, String column) {
        return db.query(TABLE_SERVERS, new String[]{column}, WHERE_SERVER,
                new String[]{account, uuid == null ? "" : uuid}, null, null, null);
    }

    private String readServerString(String uuid, String column) {
        Cursor c = queryServer(uuid, column);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Updates the computer's row, creating it on first write.
     */
    private void writeServer(String uuid, ContentValues values) {
        if (uuid == null || uuid.isEmpty()) {
            LOG.warn("no UUID, setting not saved");
            return;
        }
        String[] args = {account, uuid};
        if (db.update(TABLE_SERVERS, values, WHERE_SERVER, args) == 0) {
            values.put(COL_ACCOUNT, account);
            values.put(COL_UUID, uuid);
            db.insert(TABLE_SERVERS, null, values);
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_SERVERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_ACCOUNT + " TEXT NOT NULL, " + COL_UUID + " TEXT NOT NULL, "
                    + COL_RESOLUTION + " TEXT, " + COL_TOUCH_MODE + " INTEGER, "
                    + COL_OS_ACCT + " TEXT, " + COL_OS_DOMAIN + " TEXT, " + COL_OS_PWD + " TEXT, "
                    + "UNIQUE (" + COL_ACCOUNT + ", " + COL_UUID + "))");
            db.execSQL("CREATE TABLE " + TABLE_ADDED_IPS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_ACCOUNT + " TEXT NOT NULL, " + COL_ADDRESS + " TEXT NOT NULL, "
                    + COL_PORT + " INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists.
        }
    }
}

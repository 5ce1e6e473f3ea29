/*
 * Persists feature purchase records in a local SQLite table, with one row per record holding an
 * account, a feature code, a kind, the remaining time and a numeric time base. open must run
 * before any other method, because it creates the DbHelper that every query, insert, update and
 * delete goes through. The helper opens the database file lazily and builds the table on first
 * use. Rows map to FeatureBean objects both ways: toContentValues writes a bean's fields, and
 * queryByAccount rebuilds beans from cursor rows.
 */
package com.galsario.remote.iap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.galsario.remote.bean.FeatureBean;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IapRecordStore {
    private static final Logger LOG = LoggerFactory.getLogger("ST-Main");

    private final static int    DB_VERSION = 1;
    private final static String DB_NAME    = "iap.db";

    protected final static String TABLE_NAME = "iaprecord";

    protected final static String COLUMN_ACCOUNT   = "account";
    protected final static String COLUMN_FEATURE   = "feature";
    protected final static String COLUMN_KIND      = "kind";
    protected final static String COLUMN_TIME_LEFT = "timeleft";
    protected final static String COLUMN_TIME_BASE = "timebase";


    protected DbHelper dbHelper;

    /**
     * onCreate runs only when the database file does not yet exist, on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    protected static class DbHelper extends SQLiteOpenHelper {

        @Override
        public void onCreate(SQLiteDatabase db) {
            LOG.trace("ver:" + DB_VERSION);

            // Column order matters: with _id first, account is column 1, which queryByAccount
            // reads by index.
            String sql = "CREATE TABLE " + TABLE_NAME;
            sql += " (_id INTEGER PRIMARY KEY";
            sql += String.format(",%s TEXT", COLUMN_ACCOUNT);
            sql += String.format(",%s TEXT", COLUMN_FEATURE);
            sql += String.format(",%s TEXT", COLUMN_KIND);
            sql += String.format(",%s TEXT", COLUMN_TIME_LEFT);
            sql += String.format(",%s INTEGER", COLUMN_TIME_BASE);
            sql += ")";

            db.execSQL(sql);
        }

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int older, int newer) {
        }

    }

    public boolean deleteById(FeatureBean iap) {
        // Matches the row whose _id equals the bean's id, and returns true when at least one row
        // was removed.
        return dbHelper.getWritableDatabase().delete(TABLE_NAME, BaseColumns._ID + "=" + iap.getId(), null) > 0;
    }

    public void deleteAll() {
        dbHelper.getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    public boolean insert(FeatureBean iap) {
        SQLiteDatabase base = dbHelper.getWritableDatabase();
        long newid = base.insert(TABLE_NAME, null, toContentValues(iap));
        // SQLiteDatabase.insert returns -1 on error and otherwise the new row id.
        return newid > -1;
    }

    public List<FeatureBean> queryByAccount(String account){
        Cursor cursor = null;
        SQLiteDatabase base = null;
        try {
            base = dbHelper.getReadableDatabase();
        } catch (SQLException e){
            LOG.error(e.toString());
            return null;
        }

        // Reads every row ordered by _id and filters by account in Java rather than in SQL.
        cursor = base.query(TABLE_NAME, null, null, null, null, null, BaseColumns._ID);

        if (cursor == null) {
            return null;
        }

        // A table with no rows yields null, not an empty list; if rows exist but none match the
        // account, the result is an empty list.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        List<FeatureBean> rets = new ArrayList<FeatureBean>();
        do {
            String col_account = cursor.getString(1);
            // The match ignores case, so "ABC" and "abc" select the same rows.
            if (col_account.equalsIgnoreCase(account)){
                FeatureBean item = new FeatureBean(cursor);
                rets.add(item);
            }
        } while (cursor.moveToNext());
        cursor.close();

        return rets;
    }

    public ContentValues toContentValues(FeatureBean item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ACCOUNT, item.getAccount());
        values.put(COLUMN_FEATURE, item.getCode());
        values.put(COLUMN_KIND, item.getKind());
        values.put(COLUMN_TIME_LEFT, item.getTimeLeft());
        // The time base is stored as a long in the INTEGER column, while time left goes into a
        // TEXT column.
        values.put(COLUMN_TIME_BASE, Long.valueOf(item.getTimeBaseValue()));
        return values;
    }

    public boolean update(FeatureBean item) {
        String where = BaseColumns._ID + "=" + item.getId();
        SQLiteDatabase base = dbHelper.getWritableDatabase();
        return base.update(TABLE_NAME, toContentValues(item), where, null) > 0;
    }

    public boolean close() {
        dbHelper.close();
        return true;
    }

    public boolean open(Context context) {
        dbHelper = new DbHelper(context);
        return true;
    }
}

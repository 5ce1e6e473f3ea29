/*
 * Keeps the most recent tracking entries in one lazily created instance and mirrors them to a CSV
 * file. init runs once: it picks the external storage root if that is mounted and writable,
 * otherwise the app's private files directory, and loads any lines already in the file. postEntry
 * appends to the in-memory list, drops the oldest entry past the cap and rewrites the whole file
 * from the list. init must be called before posting, because the list stays null until it runs.
 */
package com.galsario.remote.tracking.ste;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackingAgent {

    private static final Logger LOGGER = LoggerFactory.getLogger("ST-View");
    private static final String PATH_SEPARATOR = "/";

    private static final String LOG_FILE_NAME = "tracking_log.csv";

    /**
     * Cap on the in-memory list; each post beyond it drops the oldest entry.
     */
    private static final int MAX_ENTRIES = 10;

    private static TrackingAgent instance = null;
    private ArrayList<TrackingEntry> entries = null;
    private String logFilePath = null;

    /**
     * When false, postEntry ignores new entries; the entries already loaded stay in the list.
     */
    private boolean enabled = true;
    private boolean initialized = false;
    private boolean externalStorage = false;

    private TrackingAgent() { }

    /**
     * Returns the live list that postEntry changes, not a copy, and null before init.
     */
    public static ArrayList<TrackingEntry> getEntries() {
        return getInstance().entries;
    }

    public static void init(Context context) {
        TrackingAgent agent = getInstance();
        // A second call returns here, so the storage choice made by the first call holds for the
        // life of the process.
        if (agent.initialized) {
            return;
        }

        agent.entries = new ArrayList<TrackingEntry>();

        String state = Environment.getExternalStorageState();
        File dir = Environment.getExternalStorageDirectory();
        // External storage is used only when its state is mounted and its root directory is
        // writable.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (dir.canWrite()) {
                agent.externalStorage = true;
            }
        }
        if (agent.externalStorage) {
            LOGGER.trace("init tracking agent on external storage");
            agent.logFilePath = dir.getPath() + "/" + LOG_FILE_NAME;
        } else {
            LOGGER.trace("init tracking agent on private storage");
            // the same file that openFileOutput writes
            agent.logFilePath = context.getFileStreamPath(LOG_FILE_NAME).getPath();
        }

        // On first run the file does not exist, so the open throws; this is logged at trace level
        // and the list stays empty. String.split drops trailing empty fields, so a stored line
        // "d,c,a," with an empty detail gives three elements and is skipped as wrong content.
        // Extra fields past the fourth are ignored.
        try {
            BufferedReader reader = new BufferedReader(new FileReader(agent.logFilePath));
            String line = null;
            while ((line = reader.readLine()) != null) {
                LOGGER.trace("initAgent -- read line:" + line);
                String[] element = line.split(",");
                if (element != null && element.length >= 4) {
                    BasicTrackingEntry entry = new BasicTrackingEntry();
                    entry.setDate(element[0]);
                    entry.setCategory(element[1]);
                    entry.setAction(element[2]);
                    entry.setDetail(element[3]);
                    agent.entries.add(entry);
                    LOGGER.trace("initAgent -- read record:" + entry.toString());
                } else {
                    LOGGER.error("TrackingAgentSTE::initAgent -- wrong line content");
                }
            }
            reader.close();
        } catch(Exception e) {
            LOGGER.trace("TrackingAgentSTE::initAgent Exception - " + e.toString());
        }

        // Set even when reading failed, so a failed load is not retried.
        agent.initialized = true;
    }

    private static synchronized TrackingAgent getInstance() {
        if (instance == null) {
            instance = new TrackingAgent();
        }
        return instance;
    }

    public static synchronized void postEntry(Context context, BasicTrackingEntry entry) {
        LOGGER.trace("TrackingAgent::postEntry() +");

        if (entry == null) {
            return;
        }
        TrackingAgent agent = getInstance();
        if (agent.enabled == false) {
            return;
        }
        agent.entries.add(entry);
        // Only one entry is removed per call, so the list returns to the cap only if it was at
        // most one over it before the call.
        if (agent.entries.size() > MAX_ENTRIES) {
            agent.entries.remove(0);
        }

        // The whole file is rebuilt from the list on each post instead of being appended to.
        StringBuffer sb = new StringBuffer();
        for (TrackingEntry e : agent.entries) {
            sb.append(e.toString());
        }

        try {
            FileOutputStream out = null;
            if (agent.externalStorage) {
                // The external path is rebuilt from the current storage directory rather than
                // taken from logFilePath. The private branch uses openFileOutput with
                // MODE_PRIVATE, which replaces the file's contents.
                File file =
                        new File(Environment.getExternalStorageDirectory() + PATH_SEPARATOR,
                                LOG_FILE_NAME);
                out = new FileOutputStream(file);
            } else {
                out = context.openFileOutput(LOG_FILE_NAME, Context.MODE_PRIVATE);
            }
            out.write(sb.toString().getBytes());
            out.close();

            LOGGER.trace("TrackingAgent::commit file " + agent.logFilePath);
        } catch (Exception e) {
            // A failed write is only logged; the entry stays in the in-memory list.
            LOGGER.error("TrackingAgent::commit", e);
        }
    }

    public static synchronized void postEntryNow(Context context,
            String category,
            String action,
            String detail) {
        LOGGER.trace("TrackingAgent::postEntry(String) + ");

        BasicTrackingEntry entry = new BasicTrackingEntry();

        // Stamps the entry with the day only, in the default time zone, so all entries from one
        // day share the same date column.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String dateTimeStr = simpleDateFormat.format(date);

        entry.setDate(dateTimeStr);
        entry.setCategory(category);
        entry.setAction(action);
        entry.setDetail(detail);

        postEntry(context, entry);
    }

    public static void setEnabled(boolean enabled) {
        // Entries already in memory and in the file are kept when tracking is turned off.
        getInstance().enabled = enabled;
    }
}

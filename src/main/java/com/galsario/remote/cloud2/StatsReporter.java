/*
 * Reports the outcome and duration of a cloud API call when the stats preference is on. A caller
 * takes a start time from getCurrentTime, makes its request, then passes that time, the HTTP
 * result and the API code to reportStats. reportStats maps the result to a short code, formats a
 * ReportParams line and starts a StatsReportTask with the shared FulongContext. getInstance keeps
 * one reporter per process.
 */
package com.galsario.remote.cloud2;

import android.content.Context;

import com.galsario.remote.cloud2.api.CloudAccessRequest;
import com.galsario.remote.cloud2.task.fulong.StatsReportTask;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.utils.SystemInfo;

import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatsReporter {
    private static final Logger LOG      = LoggerFactory.getLogger("ST-Cloud");

    /**
     * One report line; the fixed fields keep their defaults, and fields left unset print as "null"
     * through %s.
     */
    public static class ReportParams {

        private String version    = "1";
        private String platform   = "2";
        private String action     = "1";
        private String ipAddress  = "0.0.0.0";
        /**
         * uniqueId and deviceType are read from SystemInfo each time a ReportParams is
         * constructed.
         */
        private String uniqueId   = SystemInfo.getUniqueId();
        private String osType     = "2";
        private String osVersion  = "0";
        private String deviceType = Integer.toString(SystemInfo.getDeviceType());
        private String apiCode;
        private String result;
        private String elapsed;
        private String error;

        public void setApiCode(String apiCode) {
            this.apiCode = apiCode;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setElapsed(String elapsed) {
            this.elapsed = elapsed;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        @Override
        public String toString() {
            // Example: result "1", elapsed "350" and error "0" end the line with
            // "r=1,t=350,error=0".
            return String.format(Locale.US, "ver=%s,p=%s,a=%s,v=%s,id=%s,os=%s,osver=%s,d=%s,"
                            + "api=%s,r=%s,t=%s,error=%s",
                    version, platform, action, ipAddress, uniqueId, osType, osVersion, deviceType, apiCode, result, elapsed, error);
        }
    }

    private StatsReportTask statsTask;
    private Context context;
    private AppPreferences preferences = null;

    private static StatsReporter INSTANCE = null;

    /**
     * Only the first call's context is kept; later arguments are ignored.
     */
    public static StatsReporter getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new StatsReporter(context);
        }

        return INSTANCE;
    }

    private StatsReporter(Context context) {
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        preferences = new AppPreferences(context);
    }

    public Date getCurrentTime() {
        return new Date();
    }

    /**
     * Result mapping: 200 gives "1", 408 gives "2", 0 sends no report, and any other code, such as
     * 500, gives "0" with error "500"; start must not be null.
     */
    public void reportStats(Date start, int responseCode, int apiCode) {

        if (!preferences.isStatsReportEnabled()) {
            return;
        }

        Date now = new Date();
        // Elapsed time in milliseconds since the caller's start time.
        long timeDiff = now.getTime() - start.getTime();

        String result;
        switch (responseCode) {
            case CloudAccessRequest.HTTP_OK:
                result = "1";
                break;
            case CloudAccessRequest.HTTP_REQUEST_TIMEOUT:
                result = "2";
                break;
            case CloudAccessRequest.RESULT_NONE:
                result = "3";
                break;
            default:
                result = "0";
        }

        if ("3".equals(result)) {
            // no result to report
            return;
        }

        String error = "0";
        if ("0".equals(result)) {
            error = Integer.toString(responseCode);
        }

        ReportParams params = new ReportParams();
        params.setIpAddress(SystemInfo.getClientVersion());
        params.setOsVersion(SystemInfo.getSystemVersion());
        params.setApiCode(Integer.toString(apiCode));
        params.setResult(result);
        // The millisecond difference is cast to int before it is formatted.
        params.setElapsed(Integer.toString((int) timeDiff));
        params.setError(error);

        // A new task is created for each report, and the field holds only the most recent one.
        statsTask = new StatsReportTask(FulongContext.getInstance(context), 0, params.toString());
        statsTask.start();
    }
}

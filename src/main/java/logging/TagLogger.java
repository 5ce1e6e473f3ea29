/*
 * Static helpers over android.util.Log that share one flow. Each builds a tag by adding the
 * "TRuntime." prefix, asks Log.isLoggable whether that tag and level are enabled, and only then
 * formats and writes the message. Because formatting happens after the check, a disabled level
 * costs no String.format call. Below Android O the combined tag is cut to 23 characters; from O
 * onward it is used whole. The private constructor keeps the class from being instantiated.
 */
package logging;

import android.os.Build;
import android.util.Log;


public final class TagLogger {

    private static final        String TAG_PREFIX   = "TRuntime.";
    /**
     * Log.isLoggable throws IllegalArgumentException for tags longer than this on releases before
     * Android O, which is why buildTag truncates there.
     */
    private static final        int    MAX_TAG_LEN  = 23;


    private TagLogger() {

    }


    /**
     * For example, "TRuntime." (9 characters) plus "NetworkConnectionMgr" (20) makes 29
     * characters, which is cut to "TRuntime.NetworkConnect". A null target joins as
     * "TRuntime.null".
     */
    private static String joinAndTruncate (final String source, final String target) {
        final String joinResult = source + target;

        if (joinResult.length() > MAX_TAG_LEN) {
            return joinResult.substring(0, MAX_TAG_LEN);
        }
        return                              joinResult;
    }//joinAndTruncate

    private static String buildTag (final String tag) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return joinAndTruncate(TAG_PREFIX, tag);
        }
        else {
            return TAG_PREFIX + tag;
        }
    }//buildTag

    /**
     * The platform's default level for a tag is INFO, so the debug methods write nothing unless
     * that tag's level has been lowered.
     */
    private static boolean checkLog (final String tag, final int log_level) {
        if (!Log.isLoggable(tag, log_level)) {
            return false;
        }
        else {
            return true;
        }
    }//checkLog


    /**
     * The single arg fills one format specifier; a format with more specifiers throws
     * MissingFormatArgumentException, but only when INFO is loggable.
     */
    public  static void     info (final String tag, final String format, final Object arg) {

        final String    buildTag    = buildTag(tag);

        if (checkLog(buildTag, Log.INFO)) {
            final String    logMessage  =  String.format(format, arg);
            Log.i(buildTag, logMessage);
        }

    }//info

    public  static void     warn (final String tag, final String format, final Object arg) {

        final String    buildTag    = buildTag(tag);

        if (checkLog(buildTag, Log.WARN)) {
            final String    logMessage  =  String.format(format, arg);
            Log.w(buildTag, logMessage);
        }

    }//warn

    /**
     * The message is logged as it is, without formatting, so a '%' in it needs no escaping.
     */
    public  static void     debug (final String tag, final String message) {

        final String    buildTag    = buildTag(tag);

        if (checkLog(buildTag, Log.DEBUG)) {
            Log.d(buildTag, message);
        }

    }//debug

    public  static void     debugFormat (final String tag, final String format, final Object arg) {

        final String    buildTag    = buildTag(tag);

        if (checkLog(buildTag, Log.DEBUG)) {
            final String    logMessage  =  String.format(format, arg);
            Log.d(buildTag, logMessage);
        }

    }//debugFormat

    public  static void     debugFormatPair (final String tag, final String format, final Object arg1, final Object arg2) {

        final String    buildTag    = buildTag(tag);

        if (checkLog(buildTag, Log.DEBUG)) {
            final String     logMessage   =  String.format(format, arg1, arg2);
            Log.d(buildTag, logMessage);
        }

    }//debugFormatPair

    /**
     * The varargs array is passed straight to String.format, so each element fills one specifier
     * in order.
     */
    public  static void     debugFormatArgs (final String tag, final String format, final Object... args) {

        final String    buildTag    = buildTag(tag);

        if (checkLog(buildTag, Log.DEBUG)) {
            final String     logMessage  =  String.format(format, args);
            Log.d(buildTag, logMessage);
        }

    }//debugFormatArgs

    public  static void     error (final String tag, final String message, final Throwable throwable) {

        final String    buildTag    = buildTag(tag);

        if (checkLog(buildTag, Log.ERROR)) {
            // The throwable is passed to Log.e, so its stack trace is written with the message.
            Log.e(buildTag, message, throwable);
        }

    }//error


}//end of TagLogger

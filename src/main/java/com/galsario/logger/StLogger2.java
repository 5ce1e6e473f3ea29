/*
 * Routes log lines to the SLF4J logger named ST-Main, choosing the log method from a numeric
 * level.
 */
package com.galsario.logger;

import androidx.annotation.Keep;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StLogger2 {
    private final static Logger logger = LoggerFactory.getLogger("ST-Main");

    @Keep
    public static void logWrite(int level, String logString)
    {
        // Codes 2 to 6 map to trace, debug, info, warn and error in that order; any other code,
        // such as 0 or 7, drops the line without logging it.
        switch (level) {
            case 2:
                logger.trace(logString);
                break;
            case 3:
                logger.debug(logString);
                break;
            case 4:
                logger.info(logString);
                break;
            case 5:
                logger.warn(logString);
                break;
            case 6:
                logger.error(logString);
                break;
            default:
                break;
        }
    }
}

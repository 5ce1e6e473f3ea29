/*
 * Compile-time constants for a release build: debugging off, plus a fixed application id, build
 * type and version name.
 */
package buildinfo;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.google.android.datatransport.backend.cct";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.1.8";
}

/*
 * Loads a native library by name, returning true on success and false when anything is thrown,
 * including link errors.
 */
package com.galsario.remote.utils;

public class NativeLibraryUtil {
    public static boolean loadNativeLibrary(String library) {
        try {
            Runtime.getRuntime().loadLibrary(library);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}

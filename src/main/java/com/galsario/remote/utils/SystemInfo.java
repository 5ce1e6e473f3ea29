/*
 * Collects device facts for the client: Android release and model, CPU details from /proc/cpuinfo,
 * core count from /sys/devices/system/cpu/possible, total RAM from /proc/meminfo, and GPU family
 * from the EGL config file. It also derives a board platform class by combining the GPU result,
 * the CPU feature flags and the ro.board.platform property. GPU type, board platform and CPU
 * features are cached in static fields once detected. initialize must run before the no-argument
 * getUniqueId, getClientVersion and getDeviceType, which only return what it stored; before that
 * they give null or DEVICE_TYPE_UNDEFINED. Every file reader goes through getTextFileLines, logs
 * read errors and falls back to a default value.
 */
package com.galsario.remote.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galsario.remote.security.CryptoUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemInfo {

    private static final Logger mLogger = LoggerFactory.getLogger("ST-Main");

    private static String mDeviceID = null;
    private static String mClientVer = null;
    private static String mUUID = null;
    private static String mPackageName = null;
    private static String mAmazonAccount = "";
    /**
     * Set only by initialize, so it stays DEVICE_TYPE_UNDEFINED until that runs.
     */
    private static int mDeviceType = SystemInfo.DEVICE_TYPE_UNDEFINED;

    public static final int DEVICE_TYPE_UNDEFINED = 0;
    public static final int DEVICE_TYPE_HANDSET = 1;
    public static final int DEVICE_TYPE_TABLE = 2;
    public static final int DEVICE_TYPE_DESKTOP = 3;

    // CPU feature
    private static int mCPUFeatures = 0;
    /**
     * Bit flags ORed together into the value getCPUFeatures returns; test one with a mask, e.g.
     * (features & NEON) > 0.
     */
    public static class CPUFeature {
        public static int VFPV3 = 0x1;
        public static int NEON = 0x2;
    }

    // GPU Chip
    public static final int GPU_TYPE_MIN = 0;
    public static final int GPU_TYPE_UNKNOWN = 1;
    public static final int GPU_TYPE_TEGRA = 2;
    public static final int GPU_TYPE_POWERVR = 3;
    public static final int GPU_TYPE_MALI = 4;
    public static final int GPU_TYPE_ADRENO = 5;
    public static final int GPU_TYPE_MAX = 6;
    /**
     * UNKNOWN also means "not detected yet", so getGPUType rereads the EGL file on every call
     * until a vendor is found.
     */
    private static int mGPUType = GPU_TYPE_UNKNOWN;

    // Board Platform
    public static final int BOARD_PLATFORM_MIN = 0;
    public static final int BOARD_PLATFORM_UNKNOWN = 1;
    public static final int BOARD_PLATFORM_TEGRA2 = 2;
    public static final int BOARD_PLATFORM_TEGRA3 = 3;
    public static final int BOARD_PLATFORM_EXYNOS4 = 4;
    public static final int BOARD_PLATFORM_ATOM = 5;
    public static final int BOARD_PLATFORM_SNAPDRAGON_720P = 6;
    public static final int BOARD_PLATFORM_SNAPDRAGON_1080P = 7;
    public static final int BOARD_PLATFORM_SNAPDRAGON_2160P = 8;
    public static final int BOARD_PLATFORM_OMAP4 = 9;
    public static final int BOARD_PLATFORM_EXYNOS3 = 10;
    public static final int BOARD_PLATFORM_EXYNOS5 = 11;
    public static final int BOARD_PLATFORM_ATOM_CLOVERTRAIL = 12;
    public static final int BOARD_PLATFORM_MAX = 13;
    /**
     * MIN marks "not computed"; once getBoardPlatform stores any other value, including UNKNOWN,
     * that value is reused without rereading anything.
     */
    private static int mBoardPlatform = BOARD_PLATFORM_MIN;
    /**
     * Matched against ro.board.platform by getBoardPlatform, which checks the 720p list, then
     * 1080p, then 2160p.
     */
    private static String[] SNAPDRAGON_720P_ARRAY = {"msm8225", "msm8625", "msm8210", "msm8610", "msm8212", "msm8612", "msm8227", "msm8627"};
    private static String[] SNAPDRAGON_1080P_ARRAY = {"msm8026", "msm8226", "msm8228", "msm8626", "msm8628", "msm8926", "msm8928", "msm8230", "msm8630","msm8930", "msm8030", "msm8916", "msm8260a", "msm8660a", "msm8960", "apq8060a", "apq8064", "msm8936", "msm8939"};
    private static String[] SNAPDRAGON_2160P_ARRAY = {"msm8074", "msm8274", "msm8674", "msm8974", "apq8084", "msm8992", "msm8994"};

    private static String[] ARM_PATTERN = {"arm", "aarch32", "aarch64"};
    private static String[] X86_PATTERN = {"x86", "i686"};
    private static String[] MIPS_PATTERN = {"mips"};

    /**
     * Declared native; getBoardPlatform uses it to read ro.board.platform.
     */
    public static native String getProperty(String key);

    public enum Arch {
        UNKNOWN,
        ARM,
        X86,
        MIPS
    }

    public static String getSystemVersion() {
    	return android.os.Build.VERSION.RELEASE;
    }

    public static String getCPUInfo() {
        String stCPUInfo = "";
        Pattern p = Pattern.compile(": ");
        String[] vals;

        try {
            // only the first line of /proc/cpuinfo is used
            for (String cpuinfoLine : getTextFileLines("/proc/cpuinfo")) {
                vals = p.split(cpuinfoLine);
                // The line is split on colon plus space, e.g. "Processor\t: ARMv7 Processor rev 0"
                // yields "ARMv7 Processor rev 0"; a first line without ": " leaves the result
                // empty.
                if (vals.length > 1) {
                    stCPUInfo = vals[1];
                }
                break;
            }
        } catch (Exception e) {
            mLogger.error(e.toString());
        }

        return stCPUInfo;
    }

    public static int getGPUType() {
        if (mGPUType != GPU_TYPE_UNKNOWN) {
            return mGPUType;
        }

        try {
            for (String eglcfgLine : getTextFileLines("/system/lib/egl/egl.cfg")) {
                // Only non-comment lines are logged, but the vendor matching below still runs on
                // every line, comment lines included.
                if (!eglcfgLine.trim().startsWith("#")) {
                    mLogger.info("Board GPU Info:" + eglcfgLine);
                }

                // Lowercasing makes the match case-insensitive; the first line naming tegra,
                // powervr, mali or adreno decides, tested in that order within a line.
                eglcfgLine = eglcfgLine.toLowerCase();
                if (eglcfgLine.contains("tegra")) {
                    mGPUType = GPU_TYPE_TEGRA;
                    break;
                }
                else if (eglcfgLine.contains("powervr")) {
                    mGPUType = GPU_TYPE_POWERVR;
                    break;
                }
                else if (eglcfgLine.contains("mali")) {
                    mGPUType = GPU_TYPE_MALI;
                    break;
                }
                else if (eglcfgLine.contains("adreno")) {
                    mGPUType = GPU_TYPE_ADRENO;
                    break;
                }
            }
        } catch (IOException e) {
            // Only IOException is caught, so a missing file leaves the type UNKNOWN and the next
            // call tries again.
            mLogger.warn(e.toString());
        }

        return mGPUType;
    }

    public static int getBoardPlatform() {
        if (mBoardPlatform != BOARD_PLATFORM_MIN) return mBoardPlatform;

        // If the property comes back null, no list or string comparison below matches and the
        // result becomes UNKNOWN.
        String stBoardPlatform = getProperty("ro.board.platform");

        mLogger.info("Board Platform:" + stBoardPlatform);
        mLogger.info("OS Version:" + Build.VERSION.RELEASE + " SDK:" + Build.VERSION.SDK_INT);

        // Tegra is recognised from the GPU rather than the property and takes precedence over it;
        // NEON support then separates TEGRA3 from TEGRA2. Both calls read their files unless
        // already cached.
        if (getGPUType() == GPU_TYPE_TEGRA) {
            if ((getCPUFeatures() & CPUFeature.NEON) > 0)
                mBoardPlatform = BOARD_PLATFORM_TEGRA3;
            else
                mBoardPlatform = BOARD_PLATFORM_TEGRA2;
        }
        else if (matchBoardInArray(SNAPDRAGON_720P_ARRAY, stBoardPlatform)) {
            mBoardPlatform = BOARD_PLATFORM_SNAPDRAGON_720P;
        } else if (matchBoardInArray(SNAPDRAGON_1080P_ARRAY, stBoardPlatform)) {
            mBoardPlatform = BOARD_PLATFORM_SNAPDRAGON_1080P;
        } else if (matchBoardInArray(SNAPDRAGON_2160P_ARRAY, stBoardPlatform)) {
            mBoardPlatform = BOARD_PLATFORM_SNAPDRAGON_2160P;
        }
        else if ("omap4".equals(stBoardPlatform)) {
            mBoardPlatform = BOARD_PLATFORM_OMAP4;
        }
        else if ("exynos4".equals(stBoardPlatform)) {
            mBoardPlatform = BOARD_PLATFORM_EXYNOS4;
        } else if ("exynos5".equals(stBoardPlatform)) {
            mBoardPlatform = BOARD_PLATFORM_EXYNOS5;
        }
        else if ("mrst".equals(stBoardPlatform)) {
            mBoardPlatform = BOARD_PLATFORM_ATOM;
        }
        else if ("s5pc110".equals(stBoardPlatform)) {
            mBoardPlatform = BOARD_PLATFORM_EXYNOS3;
        }
        else {
            mBoardPlatform = BOARD_PLATFORM_UNKNOWN;
        }

        return mBoardPlatform;
    }

    /**
     * True when board occurs as a substring of some entry, e.g. "msm8226" matches the 1080p list;
     * a null board or an empty array gives false.
     */
    private static boolean matchBoardInArray(String[] array, String board) {
        if (array == null || array.length < 1) {
            return false;
        }
        if (board == null) {
            return false;
        }
        for (int i = 0; i < array.length; i++) {
            if (array[i].contains(board)) {
               return true;
            }
        }
        return false;
    }

    public static int getCPUFeatures() {
        // Zero is also the "not read" state, so on a CPU reporting neither flag /proc/cpuinfo is
        // reread on each call.
        if (mCPUFeatures > 0) return mCPUFeatures;

        try {
            for (String cpuinfoLine : getTextFileLines("/proc/cpuinfo")) {
                if (cpuinfoLine.startsWith("Features")) {
                    mLogger.info("Board CPU Info:" + cpuinfoLine);

                    // Whole whitespace-separated tokens are compared, so "vfpv3d16" does not set
                    // VFPV3; only the first Features line is examined.
                    String[] vals = cpuinfoLine.split("\\s+");
                    for(String strFlag : vals) {
                        if (strFlag.equals("neon"))
                            mCPUFeatures |= CPUFeature.NEON;
                        else if (strFlag.equals("vfpv3"))
                            mCPUFeatures |= CPUFeature.VFPV3;
                    }
                    break;
                }
            }
        } catch(Exception ex) {
            mLogger.error(ex.toString());
        }

        return mCPUFeatures;
    }

    public static int getProcessorNum() {
        int numProcessors = 0;

        try {
            // only the first line is evaluated, e.g. "0" or "0-7"
            for (String cpupossibleLine : getTextFileLines("/sys/devices/system/cpu/possible")) {
                // "0" means one core and "0-7" gives 7 + 1 = 8. For "0-3,5", parseInt throws,
                // which is caught and leaves 0; any other first line logs a format error and also
                // returns 0, as does an empty file.
                if (cpupossibleLine.equals("0")) {
                    numProcessors = 1;
                } else if (cpupossibleLine.startsWith("0-")) {
                    numProcessors = Integer.parseInt(cpupossibleLine.substring(2)) + 1;
                } else {
                    mLogger.error("format error");
                }
                break;
            }
            mLogger.info("Board CPU Core:" + numProcessors);
        }
        catch(Exception ex) {
            mLogger.error("getProcessorNum: " + ex.toString());
        }

        return numProcessors;
    }

    public static String getRAMInfo() {
        String stRAMInfo = "";
        String memtotal;
        int beg, end, ramSize;

        try {
            for (String meminfoLine : getTextFileLines("/proc/meminfo")) {
                if (meminfoLine.contains("MemTotal")) {
                    // Skips the 9 characters of "MemTotal:". For "MemTotal:        2048000 kB" the
                    // loop strips the blanks, and 2048000 / 1024 = 2000 by integer division,
                    // giving "2000 MB".
                    beg = meminfoLine.indexOf("MemTotal") + 9;
                    end = meminfoLine.indexOf(" kB");
                    memtotal = meminfoLine.substring(beg, end);
                    while (memtotal.charAt(0) == ' ' || memtotal.charAt(0) == '\t')
                        memtotal = memtotal.substring(1);
                    ramSize = Integer.valueOf(memtotal) / 1024;
                    stRAMInfo = Long.toString(ramSize) + " MB";
                    break;
                }
            }
        } catch (Exception e) {
        	mLogger.error(e.toString());
        }

        return stRAMInfo;
    }

    /**
     * Reads the whole file into memory with line terminators removed; an IOException propagates to
     * the caller, and each caller catches and logs it.
     */
    private static ArrayList<String> getTextFileLines(String fileName) throws IOException {
        ArrayList<String> textLines = new ArrayList<String>();

        FileInputStream fstream = new FileInputStream(fileName);
        BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
        String line;
        while ((line = br.readLine()) != null) {
            textLines.add(line);
        }
        br.close();

        return textLines;
    }

    public static String getClientVersion(Context context) {
        // Stays null if the package manager cannot find this package.
        String version = null;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }
    
    public static String getUniqueId(Context context) {
        String identifier = null;

        try {
            String androidId;
            
            // Falls back to the telephony device ID when ANDROID_ID is null; if that is also null,
            // getBytes throws, the exception is caught and the method returns null.
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            
            if (androidId == null) {
		        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		        androidId = tm.getDeviceId();
            }
                 
            // The hashed buffer is the MAC bytes followed by the ID's bytes in the platform
            // default charset, e.g. a 6-byte MAC and a 16-character ID give 22 bytes with the ID
            // at offset 6. Without a MAC it is just the ID.
            byte[] maca = NetworkHelper.getMacBytes(context);
            int payload_len = (maca != null) ? maca.length : 0;
            byte[] androidIdb = androidId.getBytes();
            int androidIdLen = androidIdb.length;
            payload_len += androidIdLen;
            
            byte[] salt = new byte[payload_len];
            
            if (maca != null) {
                System.arraycopy(maca, 0, salt, 0, maca.length);
            }
           
            if (androidIdLen > 0) {
                System.arraycopy(androidIdb, 0, salt, (payload_len - androidIdLen), androidIdb.length);
            }
       
            // Each digest byte becomes two lowercase hex digits, so the identifier is twice as
            // long as the digest.
            byte[] md5CryptText = CryptoUtils.md5Digest(salt);
           
            // byte to hex
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<md5CryptText.length; i++) {
                hexString.append(String.format(Locale.US, "%02x", md5CryptText[i]));
            }
            
            identifier = hexString.toString();
        } catch (Exception e) {
            mLogger.error(e.toString());
        }

        return identifier;
    }
    
    /**
     * Returns the value cached by initialize; null before it runs or if hashing failed.
     */
    public static String getUniqueId() {
    	return mUUID;
    }
    
    public static void initialize(Context context) {
    	// Recomputes all three values on each call; the no-argument getters read only these
    	// fields.
    	mUUID = getUniqueId(context);
    	mClientVer = getClientVersion(context);
    	mDeviceType = getDeviceType(context);
    }
    
    public static String getDeviceName() {
    	return "Android-" + Build.MODEL;
    }

    /**
     * os.arch is lowercased with Locale.US and tested by substring against the ARM, then x86, then
     * MIPS patterns, e.g. "armv7l" and "aarch64" give ARM, "i686" gives X86; null or empty gives
     * UNKNOWN.
     */
    public static Arch getSystemArch() {
        Arch arch = Arch.UNKNOWN;
        final String osarch = System.getProperty("os.arch");

        if (!TextUtils.isEmpty(osarch)) {
            String lowerOsArch = osarch.toLowerCase(Locale.US);
            for (String p : ARM_PATTERN) {
                if (lowerOsArch.contains(p)) {
                    return Arch.ARM;
                }
            }

            for (String p : X86_PATTERN) {
                if (lowerOsArch.contains(p)) {
                    return Arch.X86;
                }
            }

            for (String p : MIPS_PATTERN) {
                if (lowerOsArch.contains(p)) {
                    return Arch.MIPS;
                }
            }
        }

        return arch;
    }

    private static int getDeviceType(Context context) {
    	int currentPhoneType = SystemInfo.DEVICE_TYPE_UNDEFINED;
    	
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	// Any phone type other than NONE counts as a handset, otherwise a tablet; DESKTOP is never
    	// produced here.
    	currentPhoneType = (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) ? SystemInfo.DEVICE_TYPE_HANDSET : SystemInfo.DEVICE_TYPE_TABLE;

    	return currentPhoneType;
    }
    
    public static int getDeviceType() {
    	return mDeviceType;
    }

    public static String getClientVersion() {
    	return mClientVer;
    }

    public static void setAmazonAccount(String account) {
        mAmazonAccount = account;
    }
}

/*
 * Singleton that gathers device, app, SIM, network and display properties as strings, usually
 * substituting "" for missing values. It keeps only the application context and caches a
 * hand-built device JSON after the first call. It stores a device id in an app-private file so
 * later calls return the same id. Channel lookups read a raw resource or the APK's META-INF
 * entries. The custom channel and device id fall back to values from UserCacheManager while unset.
 */
package com.android.san.fushion.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.san.fushion.cache.UserCacheManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceInfo {
    private static final String TAG = "d";
    private static final String UDID_PREFIX = ".udid.";
    /**
     * Returned by the channel readers whenever no channel line or entry is found.
     */
    private static final String FALLBACK_CHANNEL = "28003";
    public static final String DEFAULT_CHANNEL = "25003";

    /**
     * The lint suppression relies on getInstance storing only the application context, never an
     * activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DeviceInfo instance = null;
    private Context context;
    /**
     * Filled by the first getDeviceJson call and returned unchanged afterwards; it is public, so
     * setting it to null forces a rebuild.
     */
    public String cachedDeviceJson = null;

    /**
     * Optional overrides; while null or empty, the getters fall back to UserCacheManager.
     */
    private String customChannel;
    private String customDeviceId;

    private DeviceInfo(Context c) {
        context = c;
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    // The first caller's context is converted to its application context; later
                    // callers' contexts are ignored.
                    instance = new DeviceInfo(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getSdkVersion() {
        // SDK_INT is turned into text, for example 29 becomes "29".
        String sdkVersion = Build.VERSION.SDK_INT + "";
        if (sdkVersion == null) {
            sdkVersion = "";
        }
        return sdkVersion;
    }

    public String getVersionCode() {
        try {
            // The integer versionCode is turned into text, for example 42 becomes "42"; any lookup
            // failure returns "".
            String temp = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode + "";
            if (temp != null) {
                return temp;
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public String getVersionName() {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
            // A null versionName or a failed lookup both give "".
            return versionName == null ? "" : versionName;
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
    }


    /**
     * Hex-encodes the MD5 of the string's UTF-8 bytes as 32 lowercase characters; returns "" if
     * hashing fails, including for a null argument.
     */
    public String md5(String str) {
        try {
            // Obtain a new message digest object
            MessageDigest md = MessageDigest.getInstance("MD5");
            // calculate the digest for the given bytes
            md.reset();
            md.update(str.getBytes("UTF-8"));
            byte[] raw = md.digest();
            // Convert to HEX String
            StringBuffer sb = new StringBuffer();
            int tmpInt;
            for (int i = 0; i < raw.length; i++) {
                tmpInt = raw[i] & 0xFF;
                // Integer.toHexString drops leading zeros, so bytes up to 0x0F get a "0" pad: 0x0A
                // becomes "0a" rather than "a", keeping two characters per byte.
                if (tmpInt <= 0x0F) {
                    sb.append("0");
                    sb.append(Integer.toHexString(tmpInt));
                } else {
                    sb.append(Integer.toHexString(tmpInt));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hashes only the first signing certificate, through HashUtils; returns "" when the package
     * cannot be found.
     */
    public String getSignatureMd5() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = info.signatures[0];
            byte[] sigBytes = sign.toByteArray();
            String sigStr = HashUtils.md5(sigBytes);
            return sigStr;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The channel is the first line of the raw resource named "kernel". Without that resource (id
     * 0) the APK is scanned instead with cacheChannel false. An empty resource returns
     * FALLBACK_CHANNEL, and so does a read error, because line keeps its initial value when
     * readLine throws.
     */
    public String getChannelFromRaw() {
        int k = ResourceUtil2.getResId(context, "kernel", "raw");
        if (k == 0)
            return getChannelFromApk(false);

        InputStream in = context.getResources().openRawResource(k);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line = FALLBACK_CHANNEL;

        try {
            line = br.readLine();

            if (line == null)
                return FALLBACK_CHANNEL;

            Logger.info(TAG, "channel" + line);
        } catch (Exception e) {
            Logger.info(TAG, e.getMessage());
        } finally {
            // Both the stream and its reader are closed, whether or not reading succeeded.
            IoUtil.closeQuietly((Closeable) in);
            IoUtil.closeQuietly(br);
        }

        return line;
    }

    /**
     * Scans the installed APK file (sourceDir) for the first entry whose name starts with
     * "META-INF/kkchannel" and splits that name on "_". With cacheChannel false, both
     * "META-INF/kkchannel_A" and "META-INF/kkchannel_A_B" give "A"; with true, the three-part name
     * gives "B". Other shapes, including a two-part name with cacheChannel true, return the whole
     * entry name. With no match, FALLBACK_CHANNEL has no "_" and is returned as is.
     */
    public String getChannelFromApk(boolean cacheChannel) {
        String resultChannel = FALLBACK_CHANNEL;
        ZipFile zipfile = null;
        try {

            ApplicationInfo info = context.getApplicationInfo();
            String sourceDir = info.sourceDir;
            zipfile = new ZipFile(sourceDir);

            Enumeration<?> entries = zipfile.entries();
            // Only the first matching entry counts, in the ZIP's entry order.
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/kkchannel")) {
                    resultChannel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null)
                    zipfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String[] split = resultChannel.split("_");

        if (split != null) {
            if (split.length == 2) {
                if (!cacheChannel)
                    return split[1];
            } else if (split.length == 3) {
                if (cacheChannel)
                    return split[2];
                else
                    return split[1];
            }
        }
        return resultChannel;
    }

    public String getPackageName() {
        String packagename = context.getPackageName();
        if (packagename != null) {
            return packagename;
        }
        return "";
    }

    public String getImei() {
        String imei = null;
        try {
            // "phone" is the value of Context.TELEPHONY_SERVICE. With no telephony service, a
            // 15-zero placeholder is returned, which isValidImei rejects. An exception, such as a
            // SecurityException without permission, leaves null.
            TelephonyManager mTm = (TelephonyManager) context.getSystemService("phone");
            if (mTm == null) {
                imei = "000000000000000";
            } else {
                imei = mTm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    public String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String temp = tm.getNetworkOperatorName();
        if (temp != null) {
            return temp;
        }
        return "";
    }

    public String getDevice() {
        String temp = Build.DEVICE;
        if (temp != null) {
            return temp;
        }
        return "";
    }

    public String getBrand() {
        String temp = Build.BRAND;
        if (temp != null) {
            return temp;
        }
        return "";
    }

    public String getModel() {
        String temp = Build.MODEL;
        if (temp != null) {
            return temp;
        }
        return "";
    }

    /**
     * Returns "" when there is no context or no telephony service, or when the call throws.
     * Concatenating "" turns a null subscriber id into the text "null", so the null check below
     * passes whenever the call does not throw.
     */
    public String getImsi() {
        TelephonyManager tm = null;
        String imsi = "";
        if (context == null)
            return imsi;
        try {
            tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Throwable e) {
            Logger.info(TAG, e.getMessage());
        }
        if (tm != null) {
            try {
                String temp = tm.getSubscriberId() + "";
                if (temp != null) {
                    return temp;
                }
            } catch (Throwable e) {
                Logger.info(TAG, e.getMessage());
            }
            return imsi;
        } else {
            return imsi;
        }
    }

    /**
     * Same steps as getImsi, but reading the SIM serial number.
     */
    public String getSimSerial() {
        TelephonyManager tm = null;
        String simSerial = "";
        if (context == null)
            return simSerial;
        try {
            tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Throwable e) {
            Logger.info(TAG, e.getMessage());
        }
        if (tm != null) {
            try {
                String temp = tm.getSimSerialNumber() + "";
                if (temp != null) {
                    return temp;
                }
            } catch (Throwable e) {
                Logger.info(TAG, e.getMessage());
            }
            return simSerial;
        } else {
            return simSerial;
        }
    }

    public String getMacAddress() {
        return "";
    }

    /**
     * Wi-Fi wins when both networks are connected. A connected mobile network maps its
     * TelephonyManager type to a short label; types not listed, such as LTE, give "other". With
     * neither Wi-Fi nor mobile connected, the result is "".
     */
    public String getNetworkType() {
        String conn_type;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfoMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo nInfoWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != nInfoWifi && NetworkInfo.State.CONNECTED == nInfoWifi.getState()) {
            return "wifi";
        } else if (null != nInfoMobile && NetworkInfo.State.CONNECTED == nInfoMobile.getState()) {
            int networkType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    conn_type = "unknow";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    conn_type = "gprs";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    conn_type = "edge";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    conn_type = "umts";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    conn_type = "cdma";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    conn_type = "evdo_0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    conn_type = "evdo_A";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    conn_type = "1xrtt";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    conn_type = "hsdpa";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    conn_type = "hsupa";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    conn_type = "hspa";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    conn_type = "iden";
                    break;
                default:
                    conn_type = "other";
            }
            return conn_type;
        }

        return "";
    }

    /**
     * Joins language and country with "_", for example "zh_CN"; a locale with no country gives
     * "zh_".
     */
    public String getLocale() {
        Locale locale = Locale.getDefault();
        StringBuilder sb = new StringBuilder();
        sb.append(locale.getLanguage());
        sb.append("_");
        sb.append(locale.getCountry());
        return sb.toString();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Puts the smaller dimension first, so a 1080 by 2340 screen reports "1080x2340" in either
     * orientation.
     */
    public String getResolution() {
        StringBuilder sb = new StringBuilder();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        if (metrics.heightPixels > metrics.widthPixels) {
            sb.append(metrics.widthPixels);
            sb.append("x");
            sb.append(metrics.heightPixels);
        } else {
            sb.append(metrics.heightPixels);
            sb.append("x");
            sb.append(metrics.widthPixels);
        }
        return sb.toString();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Built by hand on the first call and cached, so later calls repeat the values seen then,
     * including the network type, which may have changed since.
     */
    public String getDeviceJson() {
        if (cachedDeviceJson != null) {
            return cachedDeviceJson;
        }
        StringBuilder appStatic = new StringBuilder();
        appStatic.append("{");
        appStatic.append("\"channel\":\"");
        appStatic.append(getOperatorName());
        appStatic.append("\",");
        appStatic.append("\"model\":\"");
        appStatic.append(getModel());
        appStatic.append("\",");
        appStatic.append("\"brand\":\"");
        appStatic.append(getBrand());
        appStatic.append("\",");
        appStatic.append("\"os_version\":\"");
        appStatic.append(getOsVersion());
        appStatic.append("\",");
        appStatic.append("\"app_version\":\"");
        appStatic.append("\"");
        appStatic.append("carrier\":\"");
        appStatic.append(getOperatorName());
        appStatic.append("\",");
        appStatic.append("\"resolution\":\"");
        appStatic.append(getResolution());
        appStatic.append("\",");
        appStatic.append("\"locale\":\"");
        appStatic.append(getLocale());
        appStatic.append("\",");
        appStatic.append("\"network\":\"");
        appStatic.append(getNetworkType());
        appStatic.append("\"");
        appStatic.append("}");
        cachedDeviceJson = appStatic.toString();
        return cachedDeviceJson;
    }

    /**
     * Synchronized so that two concurrent first calls cannot each generate and write a different
     * id. The file holds one line; if it is missing, unreadable or empty, a new id is generated
     * and written. If that write fails, the next call generates again.
     */
    public synchronized String getDeviceId(Context context) {
        String id = readUdidFile(context);
        if (null == id) {
            id = generateDeviceId();
            writeUdidFile(context, id);
        }

        return id;
    }

    /**
     * Without mounted external storage, a non-null IMEI is hashed with md5. Otherwise, or when the
     * IMEI is null, a random UUID with its dashes removed (32 hex characters) is used.
     */
    public String generateDeviceId() {
        //没有sd卡,或者sd卡不可用,用imei作为udid
        if (!isSdCardMounted()) {
            String iMei = getImei();
            if (null != iMei) {
                String md5 = md5(iMei);
                // md5 returns "" rather than null on failure, so this check passes for any
                // non-null IMEI.
                if (null != md5) {
                    return md5;
                }
            }
        }

        //sd卡没获取到,或者imei也没拿到,只能用random的uuid
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace("-", "");
    }

    private String readUdidFile(Context context) {
        String id = null;

        try {
            // readLine returns null for an empty file; any exception also leaves id null, which
            // getDeviceId treats as no stored id.
            BufferedReader reader = new BufferedReader(new FileReader(getUdidFilePath(context)));
            id = reader.readLine();
            reader.close();
        } catch (Exception ignored) {
        }

        return id;
    }

    private void writeUdidFile(Context context, String id) {
        FileWriter writer;
        try {
            // FileWriter replaces any earlier content; failures are ignored, leaving the file as
            // it was or absent.
            writer = new FileWriter(getUdidFilePath(context));
            writer.append(id);
            writer.flush();
            writer.close();
        } catch (Exception ignored) {
        }
    }

    public boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        boolean isExist;
        // Only MEDIA_MOUNTED counts; a read-only or removed card gives false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            isExist = true;
        } else {
            isExist = false;
        }
        return isExist;
    }

    /**
     * Picks an APK native-library folder from Build.CPU_ABI, or from the /proc/cpuinfo text when
     * that is empty. "aarch64" and "arm64" are tested before "arm" and "aarch" because they
     * contain them, so "arm64-v8a" maps to lib/arm64-v8a, not lib/armeabi. Empty or unrecognised
     * input defaults to lib/armeabi.
     */
    public static String getNativeLibDir() {
        String cpu = Build.CPU_ABI;
        if (TextUtils.isEmpty(cpu)) {
            try {
                cpu = IoUtil.readFile(new File("/proc/cpuinfo"));
            } catch (Throwable t) {
                Logger.info(TAG, t.getMessage());
            }
        }

        String nativeLibDir;
        if (TextUtils.isEmpty(cpu)) {
            nativeLibDir = "lib/armeabi";
        } else {
            if (cpu.toLowerCase().contains("aarch64") || cpu.toLowerCase().contains("arm64")) {
                nativeLibDir = "lib/arm64-v8a";
            } else if (cpu.toLowerCase().contains("arm") || cpu.toLowerCase().contains("aarch")) {
                nativeLibDir = "lib/armeabi";
            } else if (cpu.toLowerCase().contains("x86")) {
                nativeLibDir = "lib/x86";
            } else if (cpu.toLowerCase().contains("mips")) {
                nativeLibDir = "lib/mips";
            } else {
                nativeLibDir = "lib/armeabi";
            }
        }
        Logger.info(TAG, "cpu=" + nativeLibDir);
        return nativeLibDir;
    }

    public static boolean isDebuggable(Context ctx) {
        boolean debuggable = false;

        try {
            ApplicationInfo appinfo = ctx.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception reports false.
            debuggable = (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignore) {
        }

        return debuggable;
    }

    private static String getUdidFilePath(Context context) {
        // The id file sits in the app's internal files directory, named ".udid." followed by the
        // package name.
        return new File(context.getFilesDir(), UDID_PREFIX + context.getPackageName()).getPath();
    }

    public static boolean isValidImei(String imei) {
        // Rejects empty values, getImei's 15-zero placeholder, and any value containing nine zeros
        // in a row or the run "123456789".
        return !TextUtils.isEmpty(imei) && !"000000000000000".equals(imei) && !imei.contains("000000000")
                && !imei.contains("123456789");
    }

    public boolean isEmulator() {
        return false;
    }

    public String getCustomChannel() {
        // A null or empty override falls back to the cached user's openid.
        if (TextUtils.isEmpty(customChannel)) {
            return UserCacheManager.getInstance().getOpenid();
        }
        return customChannel;
    }

    public void setCustomChannel(String channel) {
        this.customChannel = channel;
    }

    public String getCustomDeviceId() {
        // A null or empty override falls back to the cached user's token.
        if (TextUtils.isEmpty(customDeviceId)) {
            return UserCacheManager.getInstance().getToken();
        }
        return customDeviceId;
    }

    public void setCustomDeviceId(String deviceId) {
        this.customDeviceId = deviceId;
    }

    public String getOaid() {
        return "";
    }

    public String getOsType() {
        return "Android";
    }
}

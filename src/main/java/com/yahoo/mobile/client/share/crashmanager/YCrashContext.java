/*
 * Records application and device state in a fixed 892-byte buffer at fixed offsets, and decodes
 * such a buffer back into readable values. The Application constructor gives every slot a default,
 * then passes a callback to YCrashContextHelper. That callback's events reach synchronized update
 * methods, which overwrite slots through small typed setters. The File constructor instead loads a
 * saved buffer, checks only its length and magic, and has no helper. getContextInfo reads every
 * slot through the matching getters and turns the state, orientation and network codes into
 * strings. String slots move the buffer's shared position, so their reads and writes run under the
 * object's lock.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.res.Configuration;
import android.net.NetworkInfo;

import com.yahoo.mobile.client.crashmanager.collectors.GooglePlayServicesCollector;
import com.yahoo.mobile.client.crashmanager.collectors.PackageManagerCollector;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Manages a fixed size buffer for application context information.
 * The first eight bytes contain the magic string "YCTX" (2 bytes per character).
 * Strings are stored as two byte (char) entries with a four byte length prefix (and no
 * null terminator). The maximum number of characters stored in a string is set with
 * {@code MAX_STRING_CHARS}.
 */
class YCrashContext {

    /**
     * Sentinels stored in the network slots: -1 when no network info exists, -2 before any update
     * arrives; state ordinals are never negative.
     */
    private static final int NET_INFO_OFFLINE = -1;

    private static final int NET_INFO_UNKNOWN = -2;

    private static final char[] MAGIC = { 'Y', 'C', 'T', 'X' };

    private static final String MAGIC_STRING = new String(MAGIC);

    private static final int CHAR_SIZE = 2;

    private static final int INT_SIZE = 4;

    private static final int LONG_SIZE = 8;

    private static final int MAX_STRING_CHARS = 100;

    /**
     * Each string slot is a 4-byte length plus room for 100 characters: 4 + 100 * 2 = 204 bytes.
     */
    private static final int STRING_SIZE = INT_SIZE + (MAX_STRING_CHARS * CHAR_SIZE);

    /**
     * Each offset is the previous one plus that field's size, so declaration order is layout
     * order. The installer name sits at 8 and the instant flag at 8 + 204 = 212, and so on up to
     * the network type at 888, giving BUFFER_SIZE 892.
     */
    private static int pos = 0;

    private static final int APP_INSTALLER_NAME_POS = pos = (MAGIC.length * CHAR_SIZE);

    private static final int APP_IS_INSTANT_POS = pos = (APP_INSTALLER_NAME_POS + STRING_SIZE);

    private static final int APP_PROCESS_ID_POS = pos = (APP_IS_INSTANT_POS + INT_SIZE);

    private static final int APP_RELEASE_NAME_POS = pos = (APP_PROCESS_ID_POS + INT_SIZE);

    private static final int APP_START_TIME_POS = pos = (APP_RELEASE_NAME_POS + STRING_SIZE);

    private static final int APP_STATE_POS = pos = (APP_START_TIME_POS + LONG_SIZE);

    private static final int APP_VERSION_CODE_POS = pos = (APP_STATE_POS + INT_SIZE);

    private static final int DEV_CARRIER_NAME_POS = pos = (APP_VERSION_CODE_POS + INT_SIZE);

    private static final int DEV_LOCALE_NAME_POS = pos = (DEV_CARRIER_NAME_POS + STRING_SIZE);

    private static final int DEV_ORIENTATION_POS = pos = (DEV_LOCALE_NAME_POS + STRING_SIZE);

    private static final int DISK_BYTES_FREE_POS = pos = (DEV_ORIENTATION_POS + INT_SIZE);

    private static final int DISK_BYTES_TOTAL_POS = pos = (DISK_BYTES_FREE_POS + LONG_SIZE);

    private static final int MEM_BYTES_TOTAL_POS = pos = (DISK_BYTES_TOTAL_POS + LONG_SIZE);

    private static final int MEM_BYTES_USED_POS = pos = (MEM_BYTES_TOTAL_POS + LONG_SIZE);

    private static final int NET_STATE_POS = pos = (MEM_BYTES_USED_POS + LONG_SIZE);

    private static final int NET_TYPE_POS = pos = (NET_STATE_POS + INT_SIZE);

    private static final int BUFFER_SIZE = pos = (NET_TYPE_POS + INT_SIZE);

    private final YCrashContextHelper mYCrashContextHelper;

    /**
     * Stored as its ordinal, and appState() maps the int back through values(), so reordering the
     * constants changes how saved buffers decode.
     */
    private enum AppState {
        BACKGROUND("background"),
        INACTIVE("inactive"),
        ACTIVE("active"),
        /* Unknown state has no string value */
        UNKNOWN(null);

        /**
         * UNKNOWN carries null, so ContextInfo.appState is null until the first lifecycle event.
         */
        private final String value;

        AppState(final String value) {
            this.value = value;
        }
    }

    /**
     * Counts of activities currently started and currently resumed; updateAppState derives the
     * stored state from them.
     */
    private int mActivitiesStarted = 0;

    private int mActivitiesResumed = 0;

    private final ByteBuffer mBuffer;

    /**
     * A decoded, final-field snapshot of one buffer, built by getContextInfo while the owner's
     * lock is held.
     */
    public static final class ContextInfo {

        public final String appInstallerName;
        public final int appIsInstant;
        public final int appProcessId;
        public final String appReleaseName;
        public final long appStartTime;
        public final String appState;
        public final int appVersionCode;
        public final String devCarrierName;
        public final String devLocaleName;
        public final String devOrientation;
        public final long diskBytesFree;
        public final long diskBytesTotal;
        public final long memoryBytesTotal;
        public final long memoryBytesUsed;
        public final String netState;
        public final String netType;

        /**
         * Numeric slots are copied as they are. The state, orientation and network codes go
         * through the enum value and the static converters.
         */
        private ContextInfo(final YCrashContext context) {
            this.appInstallerName = context.appInstallerName();
            this.appIsInstant = context.appIsInstant();
            this.appProcessId = context.appProcessId();
            this.appReleaseName = context.appReleaseName();
            this.appStartTime = context.appStartTime();
            this.appState = context.appState().value;
            this.appVersionCode = context.appVersionCode();
            this.devCarrierName = context.devCarrierName();
            this.devLocaleName = context.devLocaleName();
            this.devOrientation = orientationString(context.devOrientation());
            this.diskBytesFree = context.diskBytesFree();
            this.diskBytesTotal = context.diskBytesTotal();
            this.memoryBytesTotal = context.memBytesTotal();
            this.memoryBytesUsed = context.memBytesUsed();
            this.netState = networkStateString(context.netState());
            this.netType = networkTypeString(context.netType());
        }
    }

    /**
     * Constructs a new crash context and registers for context updates.
     */
    YCrashContext(final Application context, final long startTime, final int appVersionCode) {

        Log.debug("YCrashContext BUFFER_SIZE=%d", BUFFER_SIZE);

        mBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
        mBuffer.asCharBuffer().put(MAGIC); // Fills bytes 0->7 with the magic characters

        // Initialize all fields with default values
        appInstallerName(PackageManagerCollector.getInstallerPackageName(context));
        appIsInstant(GooglePlayServicesCollector.collectInstantAppStatus(context));
        appProcessId(android.os.Process.myPid());
        // A null string is stored with length 0 and read back as an empty string.
        appReleaseName(null);
        appStartTime(startTime);
        appState(AppState.UNKNOWN);
        appVersionCode(appVersionCode);
        devCarrierName(null);
        devLocaleName(null);
        // 0 is Configuration.ORIENTATION_UNDEFINED, which decodes to an empty string.
        devOrientation(0);
        diskBytesFree(0);
        diskBytesTotal(0);
        memBytesTotal(0);
        memBytesUsed(0);
        // Both network slots hold the unknown sentinel until the first connectivity update.
        netState(NET_INFO_UNKNOWN);
        netType(NET_INFO_UNKNOWN);

        // Each callback forwards to a synchronized update method, so events from any thread
        // serialize with getContextInfo and setReleaseName.
        final YCrashContextHelper.Callback callback = new YCrashContextHelper.Callback() {

            @Override
            public void activityLifecycleUpdated(final YCrashContextHelper.LifecycleEvent newState) {
                updateAppState(newState);
            }

            @Override
            public void configurationUpdated(final Configuration newConfig) {
                updateConfiguration(newConfig);
            }

            @Override
            public void connectivityUpdated(final NetworkInfo info) {
                updateNetworkInfo(info);
            }

            @Override
            public void diskUsageUpdated(final long available, final long total) {
                updateDiskUsage(available, total);
            }

            @Override
            public void memoryUsageUpdated(final long available, final long total) {
                updateMemoryUsage(available, total);
            }

            @Override
            public void operatorNameUpdated(final String operatorName) {
                updateCarrierName(operatorName);
            }
        };

        // Created last, after every slot has a value, so any update the helper delivers writes
        // onto a fully initialized buffer.
        mYCrashContextHelper = new YCrashContextHelper(context, callback);
    }

    private void appInstallerName(final String installerName) {
        putString(APP_INSTALLER_NAME_POS, installerName);
    }

    private void appIsInstant(final int isInstant) {
        mBuffer.putInt(APP_IS_INSTANT_POS, isInstant);
    }

    private void appProcessId(final int pid) {
        mBuffer.putInt(APP_PROCESS_ID_POS, pid);
    }

    private void appReleaseName(final String releaseName) {
        putString(APP_RELEASE_NAME_POS, releaseName);
    }

    private void appStartTime(final long startTime) {
        mBuffer.putLong(APP_START_TIME_POS, startTime);
    }

    private void appState(final AppState appState) {
        mBuffer.putInt(APP_STATE_POS, appState.ordinal());
    }

    private void appVersionCode(final int appVersionCode) {
        mBuffer.putInt(APP_VERSION_CODE_POS, appVersionCode);
    }

    private void devCarrierName(final String carrierName) {
        putString(DEV_CARRIER_NAME_POS, carrierName);
    }

    private void devLocaleName(final String language) {
        putString(DEV_LOCALE_NAME_POS, language);
    }

    private void devOrientation(final int orientation) {
        mBuffer.putInt(DEV_ORIENTATION_POS, orientation);
    }

    private void diskBytesFree(final long diskBytesFree) {
        mBuffer.putLong(DISK_BYTES_FREE_POS, diskBytesFree);
    }

    private void diskBytesTotal(final long diskBytesTotal) {
        mBuffer.putLong(DISK_BYTES_TOTAL_POS, diskBytesTotal);
    }

    /**
     * Moves the shared position to the slot, reads the length, then views characters from just
     * after it. A stored length of 0 yields "", not null.
     */
    private String getString(final int position) {
        ((Buffer) mBuffer).position(position);
        int len = mBuffer.getInt();
        return (len == 0) ? "" : ((Buffer) mBuffer.asCharBuffer()).limit(len).toString();
    }

    private void memBytesTotal(final long bytes) {
        mBuffer.putLong(MEM_BYTES_TOTAL_POS, bytes);
    }

    private void memBytesUsed(final long bytes) {
        mBuffer.putLong(MEM_BYTES_USED_POS, bytes);
    }

    private void netState(final int networkState) {
        mBuffer.putInt(NET_STATE_POS, networkState);
    }

    private void netType(final int networkType) {
        mBuffer.putInt(NET_TYPE_POS, networkType);
    }

    private static String networkStateString(final int state) {
        String result;
        final NetworkInfo.State[] values = NetworkInfo.State.values();
        switch (state) {
            case NET_INFO_OFFLINE: result = "offline"; break;
            case NET_INFO_UNKNOWN: result = "unknown"; break;
            default:
                // Non-negative codes are NetworkInfo.State ordinals, mapped back to their names; a
                // code outside the enum prints as its number, so 99 becomes "99".
                if (state >= 0 && state < values.length) {
                    result = values[state].name();
                }
                else {
                    result = Integer.toString(state);
                }
                break;
        }
        return result;
    }

    private static String networkTypeString(final int type) {
        String result;
        switch (type) {
            case NET_INFO_OFFLINE: result = "offline"; break;
            case NET_INFO_UNKNOWN: result = "unknown"; break;
            default:
                // A type the helper cannot name falls back to its numeric code.
                result = YCrashContextHelper.getNetworkTypeName(type);
                if (result == null) {
                    result = Integer.toString(type);
                }
                break;
        }
        return result;
    }

    private static String orientationString(final int orientation) {
        String result;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: result = "landscape"; break;
            case Configuration.ORIENTATION_PORTRAIT: result = "portrait"; break;
            case Configuration.ORIENTATION_SQUARE: result = "square"; break;
            // An unset orientation prints blank, and codes not listed print as numbers.
            case Configuration.ORIENTATION_UNDEFINED: result = ""; break;
            default: result = Integer.toString(orientation); break;
        }
        return result;
    }

    private void putString(final int position, final String value) {
        ((Buffer) mBuffer).position(position);
        // Null and empty both store length 0; a 150-character value keeps only its first 100.
        int len = Math.min(value == null ? 0 : value.length(), MAX_STRING_CHARS);
        mBuffer.putInt(len);
        if (len > 0) {
            // put(value, 0, len) copies through a char view starting right after the length and
            // leaves the byte buffer's own position unchanged.
            mBuffer.asCharBuffer().put(value, 0, len);
        }
    }

    /**
     * Counts change before the state is recomputed. Two STARTED and one RESUMED give ACTIVE; a
     * PAUSED then drops resumed to 0 and gives INACTIVE; two STOPPED give BACKGROUND. An unmatched
     * PAUSED or STOPPED is logged and the counter stays at zero.
     */
    private synchronized void updateAppState(final YCrashContextHelper.LifecycleEvent newState) {
        switch (newState) {
            case STARTED:
                mActivitiesStarted++;
                break;
            case RESUMED:
                mActivitiesResumed++;
                break;
            case PAUSED:
                if (mActivitiesResumed > 0) {
                    mActivitiesResumed--;
                }
                else {
                    Log.warn("YCrashContext.updateAppState PAUSED not expected");
                }
                break;
            case STOPPED:
                if (mActivitiesStarted > 0) {
                    mActivitiesStarted--;
                }
                else {
                    Log.warn("YCrashContext.updateAppState STOPPED not expected");
                }
                break;
            default:
                break;
        }
        // The following conditionals give precedence to the ACTIVE state, then INACTIVE.
        appState(mActivitiesResumed > 0 ? AppState.ACTIVE :
                 mActivitiesStarted > 0 ? AppState.INACTIVE : AppState.BACKGROUND);
    }

    private synchronized void updateCarrierName(final String carrierName) {
        devCarrierName(carrierName);
    }

    private synchronized void updateConfiguration(final Configuration configuration) {
        // Stores the locale's toString() form, such as en_US, cut to 100 characters.
        devLocaleName(configuration.locale.toString());
        devOrientation(configuration.orientation);
    }

    private synchronized void updateDiskUsage(final long availBytes, final long totalBytes) {
        diskBytesFree(availBytes);
        diskBytesTotal(totalBytes);
    }

    private synchronized void updateMemoryUsage(final long availBytes, final long totalBytes) {
        memBytesUsed(availBytes);
        memBytesTotal(totalBytes);
    }

    private synchronized void updateNetworkInfo(final NetworkInfo info) {
        // Null info stores -1, the offline sentinel, in both slots; otherwise the state ordinal
        // and the connectivity type are stored.
        int networkState = -1;
        int networkType = -1;
        if (info != null) {
            networkState = info.getState().ordinal();
            networkType = info.getType();
        }
        netState(networkState);
        netType(networkType);
    }

    Buffer getBuffer() {
        return mBuffer;
    }

    /**
     * Null only for a context whose File constructor rejected its input.
     */
    synchronized ContextInfo getContextInfo() {
        return mBuffer != null ? new ContextInfo(this) : null;
    }

    /**
     * Throws only when the buffer is null, which only the File constructor leaves after a failed
     * check.
     */
    public synchronized void setReleaseName(String releaseName) {
        if (mBuffer == null) {
            throw new IllegalStateException("setReleaseName called on read-only context");
        }
        appReleaseName(releaseName);
    }

    private String appInstallerName() {
        return getString(APP_INSTALLER_NAME_POS);
    }

    private int appIsInstant() {
        return mBuffer.getInt(APP_IS_INSTANT_POS);
    }

    private int appProcessId() {
        return mBuffer.getInt(APP_PROCESS_ID_POS);
    }

    private String appReleaseName() {
        return getString(APP_RELEASE_NAME_POS);
    }

    private long appStartTime() {
        return mBuffer.getLong(APP_START_TIME_POS);
    }

    private AppState appState() {
        // The stored int indexes AppState.values(); a value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return AppState.values()[mBuffer.getInt(APP_STATE_POS)];
    }

    private int appVersionCode() {
        return mBuffer.getInt(APP_VERSION_CODE_POS);
    }

    private String devCarrierName() {
        return getString(DEV_CARRIER_NAME_POS);
    }

    private String devLocaleName() {
        return getString(DEV_LOCALE_NAME_POS);
    }

    private int devOrientation() {
        return mBuffer.getInt(DEV_ORIENTATION_POS);
    }

    private long diskBytesFree() {
        return mBuffer.getLong(DISK_BYTES_FREE_POS);
    }

    private long diskBytesTotal() {
        return mBuffer.getLong(DISK_BYTES_TOTAL_POS);
    }

    private long memBytesTotal() {
        return mBuffer.getLong(MEM_BYTES_TOTAL_POS);
    }

    private long memBytesUsed() {
        return mBuffer.getLong(MEM_BYTES_USED_POS);
    }

    private int netState() {
        return mBuffer.getInt(NET_STATE_POS);
    }

    private int netType() {
        return mBuffer.getInt(NET_TYPE_POS);
    }

    /**
     * Reads into a local buffer and assigns the final mBuffer only after the length, read-size and
     * magic checks pass; each failure sets it to null instead. No helper exists here, so nothing
     * updates this buffer afterwards.
     */
    YCrashContext(File file) throws FileNotFoundException {
        mYCrashContextHelper = null;
        Log.debug("YCrashContext from %s", file);
        final ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
        // A missing file has length 0 and fails here with a log entry instead of an exception.
        if (file.length() != buffer.capacity()) {
            Log.error("YCrashContext invalid file length %s != %s", file.length(), buffer.capacity());
            mBuffer = null;
            return;
        }
        final FileInputStream stream = new FileInputStream(file);
        final FileChannel channel = stream.getChannel();
        int rc = 0;
        try {
            rc = channel.read(buffer);
        } catch (IOException ex) {
            Log.exception(ex, "while reading context");
        }
        Util.safeClose(channel);
        Util.safeClose(stream);
        // A short read or an IOException leaves rc below 892 and rejects the file.
        if (rc != buffer.capacity()) {
            Log.error("YCrashContext unexpected read size %s != %s", rc, buffer.capacity());
            mBuffer = null;
            return;
        }
        ((Buffer) buffer).position(0);
        final String magic = ((Buffer) buffer.asCharBuffer()).limit(MAGIC.length).toString();
        if (!magic.equals(MAGIC_STRING)) {
            Log.error("YCrashContext invalid magic: '%s'", magic);
            mBuffer = null;
            return;
        }
        mBuffer = buffer;
    }
}

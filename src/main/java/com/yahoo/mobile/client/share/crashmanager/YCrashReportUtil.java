/*
 * Manages the files and saved settings behind crash reports: dump files in a cache directory with
 * sibling files named by appending a suffix, report files named "<epochMillis>-<level>.ycmreport",
 * and values in one SharedPreferences file. listReportNames first renames old-style report names,
 * then sorts them by severity and time; pruneReportFiles builds on that order to delete the oldest
 * reports beyond a limit. Tags, username and package info are loaded lazily into static fields by
 * synchronized getters guarded by load flags, and the save methods clear a flag so the next getter
 * call rereads preferences. Daily send counters pair a count with a day number so the count resets
 * once the day changes.
 */
package com.yahoo.mobile.client.share.crashmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.yahoo.mobile.client.crashmanager.collectors.PackageManagerCollector;
import com.yahoo.mobile.client.crashmanager.collectors.ProcFileCollector;
import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and static state, so every caller in the process shares the cached
 * tags, username, package info and migration flag.
 */
class YCrashReportUtil {

  /* Constants */

  private static final int MAX_TAG_KEY_VALUES = 10;
  /**
   * Length limits passed to Util.trimString for tag keys and values when tags are both saved and
   * loaded.
   */
  private static final int MAX_TAG_KEY_LENGTH = 20;
  private static final int MAX_TAG_VALUE_LENGTH = 200;
  private static final int MAX_USERNAME_LENGTH = 100;

  /**
   * A dump "42.dmp" has siblings "42.dmp.ycmb", "42.dmp.yctx" and "42.dmp.ypst", built by
   * appending these suffixes to the dump path.
   */
  private static final String DMP_SUFFIX = ".dmp";
  private static final String YCMB_SUFFIX = ".ycmb";
  private static final String YCTX_SUFFIX = ".yctx";
  private static final String YPST_SUFFIX = ".ypst";
  /**
   * Suffix of temp files from createTempFile, which deleteStaleFiles removes once they are over an
   * hour old.
   */
  private static final String YTMP_SUFFIX = ".ytmp";

  /**
   * Dividing epoch millis by this gives a day number (86,400,000 ms per day), so day boundaries
   * fall at UTC midnight rather than local midnight.
   */
  private static final int MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
  private static final int MILLIS_PER_HOUR = 1000 * 60 * 60;

  // Files to be deleted when the associated ".dmp" file is deleted
  private static final String[] SUFFIXES_TO_DELETE = {YCMB_SUFFIX, YCTX_SUFFIX, YPST_SUFFIX};

  /**
   * The preference file name that every preference read and write in this class uses.
   */
  private static final String PREFERENCES_NAME = "YCrashManagerPrefs";
  /**
   * The name of a marker file in the cache directory, not a preference key; the file's presence is
   * the flag.
   */
  private static final String HAD_UNCAUGHT_EXCEPTION_FILE = "HadUncaughtException";
  /**
   * Each sent-count key pairs with an epoch key that holds the day number the count belongs to.
   */
  private static final String PREF_FATAL_SENT_COUNT = "FatalReportSentCount";
  private static final String PREF_FATAL_SENT_EPOCH = "FatalReportSentEpoch";
  private static final String PREF_LAST_REPORT_SENT = "LastReportSentTime";
  private static final String PREF_LAST_VERSION_CODE = "LastVersionCode";
  private static final String PREF_NON_FATAL_SENT_COUNT = "NonFatalReportSentCount";
  private static final String PREF_NON_FATAL_SENT_EPOCH = "NonFatalReportSentEpoch";
  private static final String PREF_TAGS = "Tags";
  private static final String PREF_USERNAME = "Username";

  /* Report filename conventions */

  private static final String YCM_REPORT_SUFFIX = ".ycmreport";
  /**
   * Group 1 is the epoch millis and group 2 the severity level; "1234-2.ycmreport" gives "1234"
   * and "2". Names with any other shape do not match.
   */
  private static final Pattern YCM_REPORT_PATTERN =
      Pattern.compile("^(\\d+)-(\\d+)" + Pattern.quote(YCM_REPORT_SUFFIX) + "$");

  private static final String YCM_REPORT_OLD_SUFFIX = ".ycrashreport";
  /**
   * Old names are "<digits>.ycrashreport" or "<digits>-hx.ycrashreport"; reportFilenameFromOldName
   * maps the "-hx" form to INFO and the plain form to FATAL.
   */
  private static final Pattern YCM_REPORT_OLD_PATTERN =
      Pattern.compile("^(\\d+)(-hx)?" + Pattern.quote(YCM_REPORT_OLD_SUFFIX) + "$");

  /* Other constants */

  // Searching temp files for deleting old files. See deleteStaleFiles().
  private static final String sTempPrefix = "ycm-" + android.os.Process.myPid() + "-";
  /**
   * Matches any "ycm-" temp file whatever process id is in its prefix, so deleteStaleFiles also
   * removes temp files left by other processes.
   */
  private static final Pattern YTMP_PATTERN =
      Pattern.compile("^ycm-.*" + Pattern.quote(YTMP_SUFFIX) + "$");

  /* Members */

  private static Map<String, String> sTags;
  private static String sUsername;
  private static PackageInfo sPackageInfo;

  /**
   * Separate flags are needed because a loaded value may be null; testing the value itself for
   * null would reread preferences on every call.
   */
  private static boolean sTagsIsLoaded = false;
  private static boolean sUsernameIsLoaded = false;
  private static boolean sPackageInfoIsLoaded = false;

  /* Static methods */

  public static boolean checkAndSetHadUncaughtException(File cacheDir, boolean newValue) {
    File flagFile = new File(cacheDir, HAD_UNCAUGHT_EXCEPTION_FILE);
    // The returned value is the state before this call changes it.
    boolean hadUncaughtException = flagFile.exists();

    try {
      // The file is created or deleted only when its presence differs from newValue; failures are
      // logged and the previous state is still returned.
      if (newValue && !hadUncaughtException) {
        if (!flagFile.createNewFile()) {
          Log.warn("Creating %s failed", flagFile);
        }
      } else if (hadUncaughtException && !newValue) {
        if (!flagFile.delete()) {
          Log.warn("Deleting %s failed", flagFile);
        }
      }
    } catch (IOException e) {
      Log.exception(e, "in YCrashReportUtil.checkAndSetHadUncaughtException");
    }

    return hadUncaughtException;
  }

  /**
   * Returns null when the file cannot be created, so callers must handle a missing temp file.
   */
  public static File createTempFile(File cacheDir) {
    try {
      return File.createTempFile(sTempPrefix, YTMP_SUFFIX, cacheDir);
    } catch (IOException e) {
      Log.exception(e, "in YCrashReportUtil.createReportTempFile");
    }
    return null;
  }

  public static void deleteDumpFile(File mainFile) {
    deleteFile(mainFile);

    // Deletes each possible sibling even if it never existed; deleteFile then only logs a warning
    // for it.
    for (String suffix : SUFFIXES_TO_DELETE) {
      deleteFile(mainFile.getPath() + suffix);
    }
  }

  public static void deleteFile(String filePath) {
    deleteFile(new File(filePath));
  }

  public static void deleteStaleFiles(File cacheDir) {

    // Delete associated files whose dump file no longer exists
    for (String suffix : SUFFIXES_TO_DELETE) {
      // Removes .ycmb, .yctx and .ypst files whose dump file is gone.
      deleteStaleFilesWithSuffix(cacheDir, suffix);
    }

    // Delete tmp files older than one hour
    long now = System.currentTimeMillis();
    for (String filename : Util.listDir(cacheDir, YTMP_PATTERN)) {
      File file = new File(cacheDir, filename);
      // File.lastModified returns 0 for a file that vanished meanwhile, which makes it look stale;
      // deleting it then only logs a warning.
      if (now - file.lastModified() > MILLIS_PER_HOUR) {
        YCrashReportUtil.deleteFile(file);
      }
    }
  }

  public static String getBreadcrumbLog(File dumpFile) {
    YCrashBreadcrumbs breadcrumbs = readBreadcrumbs(dumpFile);
    // Null when there is no breadcrumb file or it could not be loaded.
    return (breadcrumbs != null) ? breadcrumbs.toString() : null;
  }

  public static YCrashContext.ContextInfo getContextInfo(File dumpFile) {
    YCrashContext context = readContext(dumpFile);
    return (context != null) ? context.getContextInfo() : null;
  }

  /**
   * Caches the result even if it is null; the flag stays set, so a failed lookup is not retried.
   */
  public static synchronized PackageInfo getPackageInfo(Context context) {
    if (!sPackageInfoIsLoaded) {
      sPackageInfo = PackageManagerCollector.getPackageInfo(context);
      sPackageInfoIsLoaded = true;
    }
    return sPackageInfo;
  }

  public static int getReportsSentTodayCount(Context context, boolean isFatal) {
    String intPrefKey = isFatal ? PREF_FATAL_SENT_COUNT : PREF_NON_FATAL_SENT_COUNT;
    String longPrefKey = isFatal ? PREF_FATAL_SENT_EPOCH : PREF_NON_FATAL_SENT_EPOCH;
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    // The stored count is only valid for the stored day: with stored day 19000 and today 19001
    // this returns 0. A missing day defaults to 0, which also yields 0.
    return (prefs.getLong(longPrefKey, 0) == System.currentTimeMillis() / MILLIS_PER_DAY)
        ? prefs.getInt(intPrefKey, 0)
        : 0;
  }

  /**
   * Returns the shared cached map, or null when no tags are saved or the saved JSON cannot be
   * parsed.
   */
  public static synchronized Map<String, String> getTags(Context context) {
    if (!sTagsIsLoaded) {
      sTags = getTagsFromPrefs(context);
      sTagsIsLoaded = true;
    }
    return sTags;
  }

  public static synchronized String getUsername(Context context) {
    if (!sUsernameIsLoaded) {
      sUsername = getUsernameFromPrefs(context);
      sUsernameIsLoaded = true;
    }
    return sUsername;
  }

  public static int getVersionCode(Context context) {
    PackageInfo packageInfo = getPackageInfo(context);
    // -1 signals that package info could not be collected.
    return (packageInfo != null) ? packageInfo.versionCode : -1;
  }

  public static ProcFileCollector.VmStatus getVmStatus(File dumpFile) {
    // Reads the status from the dump's ".ypst" sibling.
    File ypstFile = new File(dumpFile.getPath() + YPST_SUFFIX);
    return ProcFileCollector.collectVmStatus(ypstFile);
  }

  @SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
  public static void incrementReportsSentTodayCount(Context context, boolean isFatal) {
    String intPrefKey = isFatal ? PREF_FATAL_SENT_COUNT : PREF_NON_FATAL_SENT_COUNT;
    String longPrefKey = isFatal ? PREF_FATAL_SENT_EPOCH : PREF_NON_FATAL_SENT_EPOCH;
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

    // Update the report count, resetting it if it is a new day.
    long previousDay = prefs.getLong(longPrefKey, 0);
    long today = System.currentTimeMillis() / MILLIS_PER_DAY;
    // If the stored day is today and the count is 4, 5 is written; on a new day the count restarts
    // and 1 is written along with today's day number.
    int reportCount = (previousDay == today) ? prefs.getInt(intPrefKey, 0) : 0;
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(intPrefKey, ++reportCount);
    editor.putLong(longPrefKey, today);
    // commit writes synchronously, so the new count is on disk before the method returns.
    editor.commit();
  }

  public static String[] listDumpNames(File cacheDir) {
    return Util.listDir(cacheDir, DMP_SUFFIX);
  }

  public static String[] listReportNames(File cacheDir) {
    return listReportNames(cacheDir, true);
  }

  public static String[] listReportNames(File cacheDir, boolean highestSeverityFirst) {
    // Migration runs first so that renamed old reports appear in this listing.
    migrateOldReportNames(cacheDir);
    String[] filenames = Util.listDir(cacheDir, YCM_REPORT_SUFFIX);
    // Sorts in place by severity, then by age within a severity.
    Arrays.sort(filenames, new ReportNameComparator(highestSeverityFirst));
    return filenames;
  }

  /**
   * Ascending severity order puts the lowest level numbers first, and within one level the oldest
   * report first.
   */
  private static String[] listReportNamesForPruning(File cacheDir) {

    // Return report names in ascending chronological order so that files with equivalent severity
    // get deleted in oldest-first order.
    return listReportNames(cacheDir, false);
  }

  private static synchronized void migrateOldReportNames(File cacheDir) {
    if (sDidMigrateOldReportNames) {
      return;
    }

    // Set before the loop and cleared again after any successful rename, so the next call scans
    // once more; the check only sticks after a pass in which nothing was renamed, including passes
    // where renames failed.
    sDidMigrateOldReportNames = true;
    for (String oldName : Util.listDir(cacheDir, YCM_REPORT_OLD_SUFFIX)) {
      String newName = reportFilenameFromOldName(oldName);
      if (newName == null) {
        Log.warn("migrateOldReportNames - invalid old name name: %s", oldName);
      } else if (!new File(cacheDir, oldName).renameTo(new File(cacheDir, newName))) {
        Log.warn("migrateOldReportNames failed to rename %s to %s", oldName, newName);
      } else {
        Log.verbose("migrateOldReportNames: %s -> %s", oldName, newName);
        sDidMigrateOldReportNames = false;
      }
    }
  }

  public static void pruneReportFiles(
      File cacheDir, int countToKeepFatal, int countToKeepNonFatal) {

    // Delete fatal and non-fatal reports separately, otherwise a busy app could delete all the
    // fatal reports.
    String[] filenames = listReportNamesForPruning(cacheDir);
    List<String> fatalFilenames = new ArrayList<String>(filenames.length);
    List<String> nonFatalFilenames = new ArrayList<String>(filenames.length);

    for (String filename : filenames) {
      // A name that reportSeverity cannot parse gives null and is counted as non-fatal.
      if (reportSeverity(filename) == YCrashSeverity.FATAL) {
        fatalFilenames.add(filename);
      } else {
        nonFatalFilenames.add(filename);
      }
    }

    // Each list keeps its own limit, so many non-fatal reports can never push out fatal ones.
    deleteFiles(cacheDir, fatalFilenames, countToKeepFatal);
    deleteFiles(cacheDir, nonFatalFilenames, countToKeepNonFatal);
  }

  public static YCrashBreadcrumbs readBreadcrumbs(File mainFile) {
    File breadcrumbFile = new File(mainFile.getPath() + YCMB_SUFFIX);
    // Returns null when the sibling is missing, not found while opening, or fails to load with a
    // runtime error.
    if (breadcrumbFile.exists()) {
      try {
        return new YCrashBreadcrumbs(breadcrumbFile);
      } catch (FileNotFoundException e) {
        // ignore
      } catch (RuntimeException e) {
        Log.exception(e, "while loading %s", breadcrumbFile);
      }
    }
    return null;
  }

  public static YCrashContext readContext(File mainFile) {
    File contextFile = new File(mainFile.getPath() + YCTX_SUFFIX);
    // Same fallback as readBreadcrumbs: null for a missing file or any load failure, and only
    // runtime errors are logged.
    if (contextFile.exists()) {
      try {
        return new YCrashContext(contextFile);
      } catch (FileNotFoundException e) {
        // ignore
      } catch (RuntimeException e) {
        Log.exception(e, "while loading %s", contextFile);
      }
    }
    return null;
  }

  public static String reportFilename(YCrashSeverity severity) {
    Calendar calendar = new GregorianCalendar();
    // With current millis 1234 and level 2 this gives "1234-2.ycmreport", the shape
    // YCM_REPORT_PATTERN parses.
    return calendar.getTimeInMillis() + "-" + severity.level() + YCM_REPORT_SUFFIX;
  }

  public static YCrashSeverity reportSeverity(String reportFilename) {
    Matcher matcher = YCM_REPORT_PATTERN.matcher(reportFilename);
    if (matcher.matches()) {
      try {
        // The catch also covers NumberFormatException, a subclass, for a level too large for an
        // int; both failures return null.
        return YCrashSeverity.fromLevel(Integer.parseInt(matcher.group(2)));
      } catch (IllegalArgumentException e) {
        Log.exception(e, "in reportSeverity");
      }
    }
    return null;
  }

  @SuppressLint({"ApplySharedPref", "CommitPrefEdits"})
  public static void reportWillBeSent(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong(PREF_LAST_REPORT_SENT, System.currentTimeMillis());
    editor.commit();
  }

  public static synchronized void saveTags(Context context, Map<String, String> tags) {
    saveTagsToPrefs(context, tags);
    // Only the flag is cleared; the next getTags call rebuilds the map from preferences, so the
    // map returned earlier is not updated.
    sTagsIsLoaded = false; // force a reload of the cached Map
  }

  public static synchronized void saveUsername(Context context, String username) {
    saveUsernameToPrefs(context, username);
    sUsernameIsLoaded = false;
  }

  /**
   * Gives the remaining wait: with delay 60000 and the last send 20000 ms ago it returns 40000;
   * after the delay, or with no recorded send (time 0), it returns 0.
   */
  public static long sendDelayMillis(Context context, long delay) {
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    long lastTime = prefs.getLong(PREF_LAST_REPORT_SENT, 0);
    long now = System.currentTimeMillis();
    return (now - lastTime < delay) ? delay - (now - lastTime) : 0;
  }

  /* Helper methods */

  public static void deleteFile(File file) {
    Log.debug("Deleting %s", file);
    if (!file.delete()) {
      Log.warn("Deleting %s failed", file);
    }
  }

  private static void deleteFiles(File cacheDir, List<String> filenames, int keepLimit) {
    // Deletes the leading size minus keepLimit entries, so 7 names with keepLimit 5 deletes
    // indices 0 and 1; if keepLimit is at least the size, nothing is deleted.
    for (int i = 0, len = filenames.size() - keepLimit; i < len; ++i) {
      deleteFile(new File(cacheDir, filenames.get(i)));
    }
  }

  private static void deleteStaleFilesWithSuffix(File cacheDir, String suffix) {
    for (String filename : Util.listDir(cacheDir, suffix)) {

      // Determine whether 'filename' has a basename for an existing dump file.
      // e.g. path/01234567.dmp.ypst has basename path/01234567.dmp.
      String[] pair = Util.splitExt(filename);
      File dumpFile = new File(cacheDir, pair[0]);
      if (!dumpFile.exists()) {
        deleteFile(new File(cacheDir, filename));
      }
    }
  }

  private static Map<String, String> getTagsFromPrefs(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    String json = prefs.getString(PREF_TAGS, null);
    // Null here and on a parse failure tells getTags that no tags exist.
    if (json == null) {
      return null;
    }
    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject(json);
    } catch (JSONException e) {
      return null;
    }
    Map<String, String> tags = new HashMap<String, String>(MAX_TAG_KEY_VALUES);
    Iterator<String> it = jsonObject.keys();
    while (it.hasNext()) {
      String key = it.next();
      // Trimming can make two keys identical, and then the later value replaces the earlier one.
      tags.put(
          Util.trimString(key, MAX_TAG_KEY_LENGTH),
          Util.trimString(jsonObject.optString(key), MAX_TAG_VALUE_LENGTH));
      // Stops once the map holds MAX_TAG_KEY_VALUES entries, even if the stored JSON has more.
      if (tags.size() >= MAX_TAG_KEY_VALUES) {
        break;
      }
    }
    return tags;
  }

  private static String getUsernameFromPrefs(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    return prefs.getString(PREF_USERNAME, null);
  }

  private static String reportFilenameFromOldName(String oldName) {
    Matcher matcher = YCM_REPORT_OLD_PATTERN.matcher(oldName);
    if (!matcher.matches()) {
      return null;
    }
    // The epoch digits are kept and only the severity is encoded in the new name.
    YCrashSeverity severity = (matcher.group(2) != null) ? YCrashSeverity.INFO : YCrashSeverity.FATAL;
    return matcher.group(1) + "-" + severity.level() + YCM_REPORT_SUFFIX;
  }

  private static void saveTagsToPrefs(Context context, Map<String, String> tags) {
    JSONObject jsonObject = new JSONObject();
    if (tags != null) {
      for (Map.Entry<String, String> entry : tags.entrySet()) {

        String key = Util.trimString(entry.getKey(), MAX_TAG_KEY_LENGTH);
        String value = Util.trimString(entry.getValue(), MAX_TAG_VALUE_LENGTH);

        // Entries whose key or value is empty after trimming are dropped and do not count toward
        // the limit.
        if (!Util.isEmpty(key) && !Util.isEmpty(value)) {
          try {
            jsonObject.put(key, value);
          } catch (JSONException e) {
            // This should not happen with these restrictions on key names and values.
          }

          // Limit the number of values
          if (jsonObject.length() >= MAX_TAG_KEY_VALUES) {
            break;
          }
        }
      }
    }

    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // An empty result removes the key, so getTagsFromPrefs later returns null rather than an empty
    // map.
    if (jsonObject.length() == 0) {
      editor.remove(PREF_TAGS);
    } else {
      editor.putString(PREF_TAGS, jsonObject.toString());
    }
    // apply updates the in-memory preferences at once, so a getTags call right after saveTags sees
    // the new tags even before the disk write ends.
    editor.apply();
  }

  private static void saveUsernameToPrefs(Context context, String username) {
    SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // An empty username removes the key, so getUsername later returns null.
    if (Util.isEmpty(username)) {
      editor.remove(PREF_USERNAME);
    } else {
      editor.putString(PREF_USERNAME, Util.trimString(username, MAX_USERNAME_LENGTH));
    }
    editor.apply();
  }

  // flag for check once
  private static boolean sDidMigrateOldReportNames = false;

  /* Helper classes */

  /** Comparator for report names with format "<epochMillis>-<severity><SUFFIX>". */
  private static class ReportNameComparator implements Comparator<String>, Serializable {

    /**
     * Chooses whether differing severities sort in descending order (true) or ascending order
     * (false).
     */
    final boolean mHighestSeverityFirst;

    ReportNameComparator(boolean highestSeverityFirst) {
      mHighestSeverityFirst = highestSeverityFirst;
    }

    private int compareMatchResults(MatchResult lhs, MatchResult rhs) {
      long lhsEpoch = Long.parseLong(lhs.group(1));
      long rhsEpoch = Long.parseLong(rhs.group(1));
      int lhsSeverity = Integer.parseInt(lhs.group(2));
      int rhsSeverity = Integer.parseInt(rhs.group(2));
      // Equal severities always order older first, whatever the direction chosen for severity.
      if (lhsSeverity == rhsSeverity) {
        return compareAscending(lhsEpoch, rhsEpoch);
      } else if (mHighestSeverityFirst) {
        return compareDescending(lhsSeverity, rhsSeverity);
      } else {
        return compareAscending(lhsSeverity, rhsSeverity);
      }
    }

    private static int compareAscending(long lhs, long rhs) {
      // Compares explicitly instead of subtracting, so large epoch values cannot overflow the
      // result.
      return (lhs < rhs) ? -1 : (lhs == rhs) ? 0 : +1;
    }

    private static int compareDescending(long lhs, long rhs) {
      return -compareAscending(lhs, rhs);
    }

    @Override
    public int compare(String lhs, String rhs) {
      int retval;
      Matcher lhsMatcher = YCM_REPORT_PATTERN.matcher(lhs);
      Matcher rhsMatcher = YCM_REPORT_PATTERN.matcher(rhs);
      try {
        // Both names must match the report pattern; otherwise plain string order is used.
        if (lhsMatcher.matches() && rhsMatcher.matches()) {
          retval = compareMatchResults(lhsMatcher.toMatchResult(), rhsMatcher.toMatchResult());
        } else {
          retval = lhs.compareTo(rhs);
        }
      } catch (IllegalStateException | NumberFormatException e) {
        Log.exception(e, "in reportNameComparator (%s, %s)", lhs, rhs);
        retval = lhs.compareTo(rhs);
      }
      return retval;
    }
  }
}

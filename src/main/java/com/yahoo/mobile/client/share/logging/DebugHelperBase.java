package com.yahoo.mobile.client.share.logging;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.apps.ApplicationCore;
import com.yahoo.mobile.client.share.storage.FileStorage;
import com.yahoo.mobile.client.share.util.FileHelper;
import com.yahoo.mobile.client.share.util.Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Helper class for managing & extracting app logs.
 */
public class DebugHelperBase {
    protected static final String TAG = "DebugHelper";

    /**
     * Placed between the file contents and the in-memory logs in the string variant only. The byte
     * variant joins the two with nothing between them.
     */
    private static final String FILE_BUFFER_SEPERATOR = "-------------End of Crash. Log Buffer Contents-------------";
    /**
     * The log file is merged only if it was modified less than this many minutes ago. 60 minutes
     * is 3,600,000 ms.
     */
    private static final int LOG_FILE_TIME_AFTER_CRASH_MIN = 60;  // 60mins

    /**
     * Copies a database to the given backup path.
     * @param context The context in which to look up the database.
     * @param databaseName The name of the database.
     * @param databaseBackupPath The file path to backup the database to.
     */
    protected static void copyDatabase(Context context, String databaseName, String databaseBackupPath) {
        // A null context logs the problem and copies nothing.
        if (null == context) {
            Log.e(TAG, "Context is null in copyDatabase");
            return;
        }
        
        File databasePath = context.getDatabasePath(databaseName);
        File debugFile;

        try {
            // The backup is named after the database and placed under the backup path.
            // FileOutputStream truncates any existing file of that name.
            debugFile = new File(databaseBackupPath + "/" + databaseName);
            FileHelper.writeStreamTo(new FileInputStream(databasePath), new FileOutputStream(debugFile), true);
        } catch (FileNotFoundException e) {
            if (Log.sLogLevel <= Log.ERROR)
                Log.e(TAG, "Error copying DB to debug path.", e);
        } catch (IOException e) {
            if (Log.sLogLevel <= Log.ERROR)
                Log.e(TAG, "Error copying DB to debug path.", e);
        }
    }

    /** 
     * Retrieves the path to store debug files.
     * 
     * @return Path to store debug files. Null if unknown.
     */
    @Nullable
    public static String getDebugFilePath(@NonNull Context context) {
        if (null == context) {
            Log.e(TAG, "Context is null in getDebugFilePath");
            return null;
        }

        String path = null;
        File file = null;
        
        // Create a "Debug" folder inside the app data folder
        file = new File(FileStorage.getYahooAppDataFolder(context), "Debug");
        
        // The external files folder is used only when "Debug" is missing and cannot be created.
        // getExternalFilesDir can return null, and then this method returns null.
        if ((!file.exists()) && !file.mkdirs()) {            
            // Attempt to use the application external files folder instead
            file = context.getExternalFilesDir(null);
            if (null != file) {
                path = file.getPath();
            }
        } else {
            path = file.toString();
        }
        return path;
    }

    /**
     * Returns the most recent log data following the filter pattern. Runs
     * "logcat -d -v threadtime" and keeps the stdout lines matching the filter.
     * @param filter To match logs against or null for no filter
     * @return The most recent log data following the filter pattern
     */
    public static String getFilteredLogString(Pattern filter) {
        Process filtered_logcat_output = null;
        BufferedReader input = null;
		String[] cmdLine = {
		        "logcat",      // Executes logcat
    		    "-d",          // Dump the log buffer and exit
                "-v",          // Specify a log format
                "threadtime"}; // Which will include pid and tid

		try {
            StringBuilder sb = new StringBuilder();
            filtered_logcat_output = Runtime.getRuntime().exec(cmdLine);
            input = new BufferedReader(
                    new InputStreamReader(
                            filtered_logcat_output.getInputStream(),
                            Charset.defaultCharset()));

            String line;
            Matcher m;
            // A timestamp header comes first. "--stdin--" labels the process's standard output
            // section.
            sb.append("Log snapshot saved on " + (new Date()).toString() + "\n");
            sb.append("--stdin--\n");
            while ((line = input.readLine()) != null) {
                m = null;
                if (filter != null) {
                    m = filter.matcher(line);
                }

                // m is null only when no filter is given. matches() needs the whole line to match,
                // not a substring, so a filter for a tag must look like ".*MyTag.*".
                if (m != null) {
                    if (!m.matches()) {
                        continue;
                    }
                }
                sb.append(line).append("\n");
            }

            // Standard output is read to its end before standard error is opened. The two sections
            // therefore never interleave.
            input.close();

            input = new BufferedReader(
                    new InputStreamReader(
                            filtered_logcat_output.getErrorStream(),
                            Charset.defaultCharset()));

            // Append stderr contents after stdin contents.
            sb.append("--stderr--\n");
            while ((line = input.readLine()) != null) {
                sb.append(line).append("\n");
            }

            return sb.toString();
        } catch (IOException e) {
            if (Log.sLogLevel <= Log.ERROR)
                Log.e(TAG, "Error getting filtered log string.", e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // Nothing we can do
                }
            }
        }
        // Reached only after an IOException. Callers get an empty string, never null.
        return "";
    }

    /**
     * Returns the logs from memory buffer as a byte array
     * @param app The calling application
     * @return The byte array containing the log string
     */
    public static byte[] getLogBytesFromMemoryBuffer(ApplicationCore app) {
        // A null app returns null, not an empty array.
        if (null == app) {
            Log.e(TAG, "Context is null in getLogBytesFromMemoryBuffer");
            return null;
        }

        // With no in-memory buffer, logs stays null. The file is then not merged either, because
        // prependLogFileContentToByteLogs returns null for null logs.
        byte[] logs = null;
        
        if( null != Log.getLogBuffer() )
            logs = Log.getLogBuffer().readLogBytes();
        
        // Get reference to the app log file
        File crashDataFile = new File(Log.getLogFileDirectory().getAbsolutePath() + File.separatorChar + app.getPackageName() + ".log");
        
        // Check if the file exists and if it was last written less than 60 mins ago
        if (crashDataFile.exists() && ((System.currentTimeMillis() - crashDataFile.lastModified()) < TimeUnit.MINUTES.toMillis(LOG_FILE_TIME_AFTER_CRASH_MIN))) {
            // Prepend the data from Log file to in-memory buffer
            logs = prependLogFileContentToByteLogs(crashDataFile, logs);
        }

        return logs;
    }

    /** 
     * Returns the most recent log data. 
     * <p/>
     * Runs "logcat -d -v threadtime" and redirects the output to a string.
     * @return The most recent log data
     */
    public static String getLogString() {
        return getFilteredLogString(null);
    }

    /**
     * Returns the logs from input buffer
     * @param app The calling application
     * @return The string containing the log string
     */
    public static String getLogsFromMemoryBuffer(ApplicationCore app) {
        // A null app returns null.
        if (null == app) {
            Log.e(TAG, "Context is null in getLogsFromMemoryBuffer");
            return null;
        }

        // Unlike the byte variant, a null buffer still gets the file contents, because
        // prependLogFileContentToString treats null as "".
        String logs = null;
        
        if (null != Log.getLogBuffer()) {
            logs = Log.getLogBuffer().readLogs();
        }
        
        // Get reference to the app log file
        File crashDataFile = new File(Log.getLogFileDirectory().getAbsolutePath() + File.separatorChar + app.getPackageName() + ".log");
        
        // Check if the file exists and if it was last written less than 60 mins ago
        if (crashDataFile.exists() && ((System.currentTimeMillis() - crashDataFile.lastModified()) < TimeUnit.MINUTES.toMillis(LOG_FILE_TIME_AFTER_CRASH_MIN))) {
            // Prepend the data from Log file to in-memory buffer
            logs = prependLogFileContentToString(crashDataFile, logs);
        }

        return logs;
    }

    /**
     * Prepends log byte array with log file contents (if any)  
     * @param crashDataFile The log file reference
     * @param logs The log byte array
     * @return The prepended byte array, or null if the file could not be read
     */
    private static byte[] prependLogFileContentToByteLogs(File crashDataFile, byte[] logs) {
        // Null logs give null even if the file has content.
        if (logs == null ) {
            return null;
        }
        
        byte[] fileContents = null;
        
        try {
            InputStream inputStream = new FileInputStream(crashDataFile);
            
            // Read the input stream into a byte array
            fileContents = FileHelper.readStreamAsByteArray(inputStream, inputStream.available(), true);
            
            // Check if the byte array is null or empty
            if (Util.isEmpty(fileContents)) {
                // An empty file leaves the in-memory logs unchanged.
                return logs;
            }

            // Prepend the log byte array with file content
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The file bytes come first, then the buffer, with no separator between them.
            byteArrayOutputStream.write(fileContents);
            byteArrayOutputStream.write(logs);
            logs = byteArrayOutputStream.toByteArray();

        } catch (IOException e) {
            if (Log.sLogLevel <= Log.ERROR)
                Log.e(TAG, "Error Reading Crash File Contents", e);
            // A read failure discards the in-memory logs too, not just the file part.
            return null;
        }
        
        return logs;
    }

    /**
     * Prepends log string with log file contents (if any)
     * @param crashDataFile The log file reference
     * @param logs The log string
     * @return The prepended string
     */
    private static String prependLogFileContentToString(File crashDataFile, String logs) {
        // Null becomes "" so that the file contents alone can still be returned.
        logs = (logs == null) ? "" : logs;
        
        String fileContents = null;
        
        try {
            InputStream inputStream = new FileInputStream(crashDataFile);
            
            // Read the inputStream into string
            fileContents = FileHelper.readStreamAsUtf8String(inputStream, true);
        } catch (FileNotFoundException e) {
            if (Log.sLogLevel <= Log.ERROR)
                Log.e(TAG, "Could Not Find Crash  File", e);
        } catch (IOException e) {
            if (Log.sLogLevel <= Log.ERROR)
                Log.e(TAG, "Error Reading Crash File Contents", e);
        } 
            
        // If the file could not be read, fileContents stays null and logs is returned unchanged.
        if (fileContents != null) {
            // Prepend the contents of Log file as a String to in-memory buffer
            logs = new StringBuilder(fileContents)
                             .append(FILE_BUFFER_SEPERATOR)
                             .append(logs)
                             .toString();
        }
        
        return logs;
    }
}

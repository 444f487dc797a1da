package com.yahoo.mobile.client.crashmanager.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Utility class for loading the build UUID of the application.
 */
public class BuildIdLoader {
    // Look here for the build UUID first: the build UUID as a string resource
    private static final String BUILD_UUID_NAME = "YCM_BUILD_UUID";

    // If we can't find the UUID as a string resource, look here:  a plain text file with the
    // build UUID (first line taken and trimmed)
    private static final String BUILD_UUID_FILE = "build_uuid.txt";

    // Initialized on first access
    private static String sBuildId;

    // While we may set sBuildId to null, it's nice to not have to load the build ID on every access
    private static boolean sBuildIdIsLoaded = false;

    /**
     * Synchronized so the lookup runs once; a null result is cached too, so a missing build ID is
     * not looked up again on later calls.
     */
    public static synchronized String getBuildId(Context context) {
        if (!sBuildIdIsLoaded) {
            sBuildId = readBuildIdString(context); // primary location of build UUID
            if (sBuildId == null) {
                sBuildId = readBuildIdFile();      // fallback location of build UUID
            }
            // Set even when both sources gave null; this is why a separate flag is kept instead of
            // testing sBuildId for null.
            sBuildIdIsLoaded = true;

            Log.debug("build_uuid: %s", sBuildId);
        }
        return sBuildId;
    }

    private static String readBuildIdFile() {
        BufferedReader buildIdReader = null;
        try {
            // A missing file gives a null stream here rather than an exception.
            InputStream buildIdStream = BuildIdLoader.class.getClassLoader().getResourceAsStream(BUILD_UUID_FILE);
            if (buildIdStream == null) {
                Log.warn("No such resource: %s", BUILD_UUID_FILE);
                return null;
            } else {
                buildIdReader = new BufferedReader(new InputStreamReader(buildIdStream));
                String buildUuid;
                String firstLine = buildIdReader.readLine();
                if (firstLine == null) {
                    buildUuid = null;
                } else {
                    firstLine = firstLine.trim();
                    // A whitespace-only first line counts as absent; e.g. "  abc \n" yields "abc".
                    buildUuid = firstLine.isEmpty() ? null : firstLine;
                }
                return buildUuid;
            }
        } catch (IOException ex) {
            Log.exception(ex, "in BuildIdLoader.readBuildIdFile");
            return null;
        } catch (RuntimeException ex) {
            Log.exception(ex, "in BuildIdLoader.readBuildIdFile");
            return null;
        } finally {
            Util.safeClose(buildIdReader);
        }
    }

    private static String readBuildIdString(Context context) {
        String result = null;
        try {
            Resources r = context.getResources();
            String packageName = context.getPackageName();
            // getIdentifier returns 0 when the package has no such string resource.
            int buildIdStringResourceId = r.getIdentifier(BUILD_UUID_NAME, "string", packageName);
            if (buildIdStringResourceId == 0) {
                Log.warn("No such resource: %s in %s", BUILD_UUID_NAME, packageName);
            } else {
                result = r.getString(buildIdStringResourceId);
            }
        } catch (RuntimeException ex) {
            Log.exception(ex, "in BuildIdLoader.readBuildIdString");
        }
        return result;
    }
}

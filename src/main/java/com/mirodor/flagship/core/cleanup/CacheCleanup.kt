package com.mirodor.flagship.core.cleanup

import android.annotation.SuppressLint
import android.content.Context
import java.io.File
import timber.log.Timber

/**
 * Deletes stale files within the private storage directory returned by context.getFilesDir().
 *
 * For each file in that directory, files whose name starts with the provided [prefix]
 * and whose name does NOT contain the provided [currentVersion] are considered stale
 * and are deleted.
 *
 * Example usage: call with the prefix used when writing cached files and the current
 * version string to remove older cache entries.
 */
fun deleteStaleFiles(
    context: Context,
    prefix: String,
    currentVersion: String
) {
    deleteStaleFilesMatching(
        prefix,
        currentVersion,
        context.applicationContext.filesDir
    ) { staleFile ->
        Timber.d("[cleanupStaleFiles] deleting stale file at $staleFile")
        // The delete result is ignored, so a file that cannot be removed stays until the next run.
        staleFile.delete()
    }
}

/**
 * Clears SharedPreferences whose backing files start with the provided [prefix] but do NOT
 * contain the provided [currentVersion].
 *
 * This implementation walks the context.filesDir parent directory + `/shared_prefs/` to a depth of 1,
 * and for each matching filename:
 * - computes a logical SharedPreferences name by removing the `.xml` extension,
 * - obtains a SharedPreferences instance for that name and clears all entries,
 * - deletes the backing file from disk.
 */
@SuppressLint("ApplySharedPref")
fun cleanupStaleSharedPreferences(
    context: Context,
    prefix: String,
    currentVersion: String
) {
    deleteStaleFilesMatching(
        prefix,
        currentVersion,
        File("${context.filesDir.parent}/shared_prefs/")
    ) {
        // Every ".xml" in the name is removed, not only the extension, e.g. "a.xml" becomes "a".
        val sharedPrefsName = it.name.replace(".xml", "")
        Timber.d("[cleanupStaleSharedPreferences] clearing shared prefs for $sharedPrefsName and deleting backing file at $it")
        val sharedPreferences =
            context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
        // Clearing first also empties the SharedPreferences instance the process may already hold
        // for this name. Deleting the file alone would leave those values readable in memory.
        // commit() finishes the write before the file is deleted.
        sharedPreferences
            .edit()
            .clear()
            .commit()
        it.delete()
    }
}

private fun deleteStaleFilesMatching(
    prefix: String,
    currentVersion: String,
    dir: File,
    onStale: (staleFile: File) -> Unit
) {
    // walk() also yields the directory itself at depth 0. maxDepth(1) adds its direct children,
    // including subdirectories, without descending into them.
    dir.walk()
        .maxDepth(1)
        .filter {
            // Matching is by substring, not exact version. With currentVersion "v1",
            // "local_environment_v1.json" and "local_environment_v10.json" are both kept, while
            // "local_environment_v0.json" is stale.
            it.name.startsWith(prefix) && !it.name.contains(currentVersion)
        }
        .forEach {
            onStale(it)
        }
}

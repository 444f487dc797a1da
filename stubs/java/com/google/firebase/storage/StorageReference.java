package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.firebase.DoneTask;
import java.io.FileNotFoundException;

/**
 * Stand-in for a Firebase Storage object reference (see FirebaseStorage): reads one object of the
 * in-memory bucket.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public String getPath() {
        return "/" + path;
    }

    /** Fails when the object is missing or larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        return DoneTask.of(() -> {
            byte[] bytes;
            synchronized (storage) {
                bytes = storage.objects.get(path);
            }
            if (bytes == null) {
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            if (bytes.length > maxDownloadSizeBytes) {
                throw new IllegalArgumentException("Object " + path + " is larger than " + maxDownloadSizeBytes + " bytes");
            }
            return bytes.clone();
        });
    }
}

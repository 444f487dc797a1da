package com.google.firebase.storage;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Storage (firebase-storage is served by no registry): a bucket held in
 * memory. The backend stand-in (stubs.backend.BackendServer.start) puts environment.json, whose
 * baseURL points at itself, and minVer.json into it; the app downloads them by name.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    final Map<String, byte[]> objects = new HashMap<>();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(this, path.startsWith("/") ? path.substring(1) : path);
    }

    /** The bucket's upload side, used by the backend stand-in. */
    public synchronized void put(String path, String content) {
        objects.put(path, content.getBytes(StandardCharsets.UTF_8));
    }
}

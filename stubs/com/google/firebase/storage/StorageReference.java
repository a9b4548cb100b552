/* Stand-in for Firebase Storage's object reference (not served): a path inside the local bucket. */
package com.google.firebase.storage;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final File bucket;
    private final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+", "");
        return new StorageReference(bucket, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    /**
     * Copies the object into destination.
     */
    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(this, destination);
    }

    /**
     * The stand-in's own: where the object lies in the local bucket (read by the Glide loader).
     */
    public File getLocalFile() throws FileNotFoundException {
        if (bucket == null) throw new FileNotFoundException(FirebaseStorage.DIR_PROPERTY + " is not set");
        File file = new File(bucket, path);
        if (!file.exists() || file.isDirectory()) throw new FileNotFoundException("no object at " + getPath());
        return file;
    }
}

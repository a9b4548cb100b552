/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage is not served). The bucket is
 * the local folder named by the system property caller.storage.dir, read at each getInstance().
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public static final String DIR_PROPERTY = "caller.storage.dir";

    private final File bucket;

    private FirebaseStorage(File bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance() {
        String dir = System.getProperty(DIR_PROPERTY);
        return new FirebaseStorage(dir == null ? null : new File(dir));
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}

/* Stand-in for Firebase Storage's file download (not served): copies the bucket's object in chunks. */
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private static final int CHUNK = 16 * 1024;

    FileDownloadTask(StorageReference reference, File destination) {
        new Thread(() -> {
            try {
                File source = reference.getLocalFile();
                long total = source.length();
                long done = 0;
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[CHUNK];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        if (isCancelRequested()) {
                            reportCanceled();
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        reportProgress(new TaskSnapshot(done, total));
                    }
                }
                if (isCancelRequested()) {
                    reportCanceled();
                } else {
                    reportSuccess(new TaskSnapshot(done, total));
                }
            } catch (Exception e) {
                // A missing object or unset bucket fails with FileNotFoundException here, where
                // the library reports a StorageException.
                reportFailure(e);
            }
        }).start();
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}

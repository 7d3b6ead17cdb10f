package com.obsavel.videoeditor.gsonentity;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes downloaded bytes into a file from a given offset on.
 */
public class FileAccess {
    private final RandomAccessFile file;

    public FileAccess(String path, int offset) throws IOException {
        file = new RandomAccessFile(path, "rw");
        // Seeking first lets a resumed download continue at offset without rewriting earlier
        // bytes.
        file.seek(offset);
    }

    /**
     * synchronized keeps concurrent writes from interleaving.
     */
    public synchronized int write(byte[] b, int start, int len) throws IOException {
        file.write(b, start, len);
        return len;
    }
}

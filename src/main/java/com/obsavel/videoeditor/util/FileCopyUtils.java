/*
 * Either streams one file to a new path, or unpacks each zip entry under the target folder. Parent
 * folders are created as needed and existing files are overwritten.
 */
package com.obsavel.videoeditor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies a downloaded file to where the app reads it; with unzip, a material zip is unpacked into the folder "to".
 */
public class FileCopyUtils {

    public static void copyFile(String from, String to, boolean unzip) throws IOException {
        if (!unzip) {
            try (InputStream in = new FileInputStream(from)) {
                write(in, new File(to));
            }
            return;
        }
        File dir = new File(to);
        // Canonical form resolves ".." and links, so entry paths can be compared with it as plain
        // text.
        String root = dir.getCanonicalPath();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(from))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                String path = target.getCanonicalPath();
                // An entry resolving outside the folder, such as "../x", throws the IOException;
                // entries unpacked before it stay written.
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // ZipInputStream reports end of stream at the end of the current entry, so
                    // write copies just this entry and leaves the zip open for the next.
                    write(zip, target);
                }
            }
        }
    }

    private static void write(InputStream in, File target) throws IOException {
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}

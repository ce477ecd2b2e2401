/*
 * Streams a StreamSource into a file in 8 KB chunks.
 */
package com.velvalix.frame.diandu.utils;

import com.velvalix.frame.io.stream.StreamSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Writes all the source's bytes to the file and closes both.
     */
    public static void copy(StreamSource source, File target) throws IOException {
        // Both streams sit in try-with-resources, so they close even when a read or write throws,
        // and the exception still reaches the caller. Opening the target creates or truncates it.
        try (InputStream in = source.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}

package com.velvalix.frame.io.stream;

import java.io.InputStream;

/**
 * Where bytes come from, for FileUtils.copy.
 */
public class StreamSource {
    private final InputStream in;

    public StreamSource(InputStream in) {
        this.in = in;
    }

    public InputStream getInputStream() {
        return in;
    }
}

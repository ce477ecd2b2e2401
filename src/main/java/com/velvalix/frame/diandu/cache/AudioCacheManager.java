/*
 * One shared map from a sentence's audio URL to its recording's file path, filled by
 * EvaluatePresenterImpl when a take starts.
 */
package com.velvalix.frame.diandu.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Where each sentence's recording is kept, by the sentence's audio URL.
 */
public class AudioCacheManager {
    private static final AudioCacheManager INSTANCE = new AudioCacheManager();
    private final Map<String, String> paths = new HashMap<>();

    public static AudioCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized together with get; a second put for the same URL replaces the path.
     */
    public synchronized void put(String audioUrl, String path) {
        paths.put(audioUrl, path);
    }

    public synchronized String get(String audioUrl) {
        return paths.get(audioUrl);
    }
}

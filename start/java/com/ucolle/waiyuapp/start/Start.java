package com.ucolle.waiyuapp.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start: runs one screen or example of the app inside Robolectric, its host here.
 * <pre>
 *   activity CLASS [--user U] [--token T] [--appKey K] [--server URL] [--pdf BOOK.pdf] [--network wifi|mobile|none] [--cache FILE] [-e [s|i|l|d|b:]KEY=VALUE]... [-j EXTRAS.json] [--do STEP]...
 *   example react METHOD [KEY=VALUE]... [METHOD [KEY=VALUE]... | back | tap:TEXT | wait:MS]...
 *   example splash [IMAGE_PATH]
 *   example transform TOP LEFT RIGHT BOTTOM
 *   example download successful|failed [BROADCAST_ID]
 *   example pdf PDF_FILE COPY_FILE [USER]
 *   example widgets
 * </pre>
 * See README.md.
 */
public class Start {
    public static void main(String[] args) {
        // Robolectric loads the run in its own class loader: the arguments cross as a property
        System.setProperty("start.args", String.join("\n", args));
        Result result = new JUnitCore().run(StartRun.class);
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        // Robolectric's main thread never ends: leave explicitly
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

/*
 * Keeps each book's chapter list as one UTF-8 JSON file under APIConfig's cache path, named from
 * the book id. load reads and parses that file with Gson into a store, and save writes a list back
 * to the same file. Nothing is held in memory between calls.
 */
package com.velvalix.frame.diandu.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvalix.frame.diandu.bean.Chapter;
import com.velvalix.frame.diandu.config.APIConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The chapters of books kept offline, in the SDK's cache folder.
 */
public class LocalChapterStore {
    private final List<Chapter> chapters;

    private LocalChapterStore(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    private static File file(String bookId) {
        return new File(APIConfig.getCachePath(), "chapters_" + bookId + ".json");
    }

    /** Nothing kept gives no chapters. */
    public static LocalChapterStore load(String bookId) {
        try {
            String json = new String(Files.readAllBytes(file(bookId).toPath()), StandardCharsets.UTF_8);
            return new LocalChapterStore(new Gson().fromJson(json, new TypeToken<List<Chapter>>() {
            }.getType()));
        } catch (IOException e) {
            // A missing or unreadable file gives an empty list instead of an error.
            return new LocalChapterStore(new ArrayList<>());
        }
    }

    public static void save(String bookId, List<Chapter> chapters) {
        try {
            // The cache folder is created first, because the write fails without it; a write error
            // is only printed, so the caller is not told.
            file(bookId).getParentFile().mkdirs();
            Files.write(file(bookId).toPath(), new Gson().toJson(chapters).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<Chapter> getChapters() {
        return chapters;
    }
}

/*
 * Reads the offline flag straight from the book bean. Nothing is stored here.
 */
package com.velvalix.frame.diandu;

import com.velvalix.frame.diandu.bean.BookList;

/**
 * Which books are kept for reading offline.
 */
public class OfflineManager {
    private static final OfflineManager INSTANCE = new OfflineManager();

    public static OfflineManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the flag as the book list delivered it.
     */
    public boolean isOffline(BookList.TextbooksBean book) {
        return book.offline;
    }
}

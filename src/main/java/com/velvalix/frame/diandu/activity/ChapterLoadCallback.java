package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.PurchaseManager;
import com.velvalix.frame.diandu.bean.Chapter;
import com.velvalix.frame.diandu.config.ApiConstants;
import com.velvalix.frame.diandu.net.LocalChapterStore;

import java.util.List;

/**
 * The chapters from the server go into the catalog, and are kept for reading offline.
 */
class ChapterLoadCallback implements PurchaseManager.ChapterCallback {
    private final PRViewActivity activity;

    ChapterLoadCallback(PRViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChapters(List<Chapter> chapters) {
        if (chapters != null && !chapters.isEmpty()) LocalChapterStore.save(ApiConstants.bookId, chapters);
        activity.setCatalogData(chapters);
    }
}

/*
 * Moves the reader to the start of a chapter chosen in the catalog and records it as the current
 * chapter.
 */
package com.velvalix.frame.diandu.activity;

import com.velvalix.frame.diandu.adapter.ChooseGroupAdapter;
import com.velvalix.frame.diandu.bean.Chapter;

/**
 * A chapter picked in the catalog: the reader goes to its first page.
 */
class CatalogItemListener implements ChooseGroupAdapter.OnItemClickListener {
    private final PRViewActivity activity;

    CatalogItemListener(PRViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the activity's chapter list, so the catalog must list the chapters
        // in that same order.
        Chapter chapter = activity.chapters.get(position);
        activity.currentChapter = chapter;
        activity.chapterId = chapter.getChapterId();
        activity.chapterName = chapter.getChapterName();
        // The panel is closed before the jump, so the page shows uncovered.
        activity.hideCatalogPanel();
        // The jump updates pageIndex and the reader's page, as well as scrolling the strip.
        activity.scrollToPage(chapter.getPage());
    }
}
